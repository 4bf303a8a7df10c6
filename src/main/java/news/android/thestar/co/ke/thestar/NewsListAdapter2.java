/*
 * Binds Article objects to rows of the news_item2 layout. getView reuses recycled rows through a
 * NewsViewHolder2 stored in the view tag and fills in the title, summary, relative time and image.
 * It then branches on section: "news" rows get the time line, a favorite toggle and
 * NewsClickListener2, while every other row gets the sponsored label and AdClickListener2.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

/**
 * Custom adapter for showing a news item in the news list.
 */
public class NewsListAdapter2 extends ArrayAdapter<Article> {

    /**
     * This is the list given to the ArrayAdapter superclass, and the listeners pass it on to
     * NewsItem.
     */
    ArrayList<Article> newsItems;
    private int lastPosition = -1;

    /**
     * Overwritten on every getView call, so it refers to the row being bound only for the duration
     * of that call.
     */
    NewsViewHolder2 holder;
    FirebaseAnalytics analytics;


    public NewsListAdapter2(Context context, ArrayList<Article> newsItems) {
        super(context, 0, newsItems);
        this.newsItems = newsItems;
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Article newsItem = newsItems.get(position);
        if (convertView == null) {
            //First time through, build the view
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_item2, parent, false);
            holder = new NewsViewHolder2();
            holder.title = convertView.findViewById(R.id.title);
            holder.image = convertView.findViewById(R.id.image);
            holder.author = convertView.findViewById(R.id.author);
            holder.time = convertView.findViewById(R.id.time);
            holder.itemLayout = convertView.findViewById(R.id.item);
            holder.sponsoredLayout = convertView.findViewById(R.id.sponsored);
            holder.timeLayout = convertView.findViewById(R.id.timeLayout);

            convertView.setTag(holder);
        } else {
            //Fetch the current views from cache, extract them from the tag
            holder = (NewsViewHolder2) convertView.getTag();
        }
        // The favorite icon is not cached in the holder, so it is looked up again on every bind.
        final ImageView favoritedIcon = convertView.findViewById(R.id.favorite_icon);

        // For the category whose id matches AppConfig.corridorsCategoryId, the story body with the
        // strong tag text removed replaces the title; the match compares against the string form
        // of that id.
        if (newsItem.categoryId.equals("" + AppConfig.corridorsCategoryId)) {

            holder.title.setText(Html.fromHtml(newsItem.story.replaceAll("<strong>", "")));
        } else {
            holder.title.setText(Html.fromHtml(newsItem.title));
        }
        holder.author.setText(newsItem.summary);
        holder.time.setText(NewsItem.formatRelativeDate(newsItem.updatedDate));
        holder.image.setTag(newsItem.imageUrl);

        // The row shows as favorited if either the article's own flag is set or its id appears in
        // favoriteIds.
        if (newsItem.isFavorited() || MainActivity.favoriteIds.contains(newsItem.id)) {
            favoritedIcon.setImageResource(R.mipmap.favorited);
        } else {
            favoritedIcon.setImageResource(R.mipmap.favorite);
        }

        // New listeners are attached on every bind; otherwise a recycled row would keep the
        // previous article and position.
        favoritedIcon.setOnClickListener(new FavoriteClickListener2(this, newsItem, favoritedIcon));



        // A null or empty URL shows the background color instead of starting a request, and any
        // exception raised while starting the load is swallowed.
        try {
            if (newsItem.imageUrl != null && !newsItem.imageUrl.equals(""))
                Picasso.with(getContext()).load(newsItem.imageUrl).into(holder.image);
            else
                holder.image.setImageResource(R.color.image_background_color);
        } catch (Exception e) {
        }

        // Any section other than exactly "news" is treated as sponsored; section must be non-null
        // because equals is called on it.
        if (newsItem.section.equals("news")) {
            holder.timeLayout.setVisibility(View.VISIBLE);
            favoritedIcon.setVisibility(View.VISIBLE);
            holder.sponsoredLayout.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(new NewsClickListener2(this, position, newsItem));
        } else {
            holder.sponsoredLayout.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.GONE);
            favoritedIcon.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(new AdClickListener2(this, newsItem));
        }

        return convertView;

    }


}
