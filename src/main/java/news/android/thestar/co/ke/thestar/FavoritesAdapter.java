/*
 * Binds each saved Article to a favorite_item row. The container and title views are cached in an
 * ItemViewHolder on the row's tag, so recycled rows skip those lookups. A tap on the row goes to
 * OpenNewsItemClickListener and a tap on the star goes to RemoveFavoriteClickListener, each given
 * this adapter, the position and the article.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

/**
 * Custom adapter for the favourites in the right drawer.
 */
public class FavoritesAdapter extends ArrayAdapter<Article> {

    /**
     * This is the same list object handed to the ArrayAdapter superclass, so both see the same
     * entries.
     */
    ArrayList<Article> items;

    public FavoritesAdapter(Context context, ArrayList<Article> items) {
        super(context, 0, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Article item = items.get(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.favorite_item, parent, false);
            holder = new ItemViewHolder();
            holder.container = convertView.findViewById(R.id.container);
            holder.title = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The star is looked up on every bind and reset to the filled icon, because a recycled row
        // keeps whatever icon its last bind left.
        ImageView favoriteIcon = convertView.findViewById(R.id.favorite_icon);
        favoriteIcon.setImageResource(R.mipmap.favorited);

        // fromHtml renders any entities or tags in the title.
        holder.title.setText(Html.fromHtml(item.title));
        // New listeners are made on every bind, so a recycled row never keeps the position and
        // article of its previous item.
        holder.container.setOnClickListener(new OpenNewsItemClickListener(this, position, item));
        favoriteIcon.setOnClickListener(new RemoveFavoriteClickListener(this, favoriteIcon, position, item));

        return convertView;
    }
}
