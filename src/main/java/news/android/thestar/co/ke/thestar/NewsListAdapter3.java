/*
 * Inflates digest_item for each row and picks its look from the item's type. The header row hides
 * the category and brief and shows the sponsor image. Every other row shows the type as its
 * category label, along with the brief and the item's own image.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

/**
 * Custom adapter for the daily digest: a header row with the sponsor image, then a row per item.
 */
public class NewsListAdapter3 extends ArrayAdapter<DigestItem> {

    ArrayList<DigestItem> items;

    public NewsListAdapter3(Context context, ArrayList<DigestItem> items) {
        super(context, 0, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is no view holder, so each bind looks the views up again.
        DigestItem item = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.digest_item, parent, false);
        }
        TextView category = convertView.findViewById(R.id.category);
        TextView title = convertView.findViewById(R.id.title);
        TextView brief = convertView.findViewById(R.id.story);
        ImageView image = convertView.findViewById(R.id.image);

        title.setText(Html.fromHtml(item.title));
        String imageUrl;
        // A null type throws a NullPointerException here.
        if (item.type.equals(AppConfig.headerType)) {
            // Visibility is set in both branches, because a recycled row may come from the other
            // kind of row.
            category.setVisibility(View.GONE);
            brief.setVisibility(View.GONE);
            imageUrl = item.sponsorImage;
        } else {
            category.setVisibility(View.VISIBLE);
            brief.setVisibility(View.VISIBLE);
            category.setText(item.type);
            brief.setText(Html.fromHtml(item.brief));
            imageUrl = item.imageUrl;
        }

        // A null address throws here. An empty one shows the background colour instead of a
        // Picasso load.
        if (!imageUrl.equals("")) {
            Picasso.with(getContext()).load(imageUrl).into(image);
        } else {
            // Setting the placeholder keeps a recycled row from showing its last item's image.
            image.setImageResource(R.color.image_background_color);
        }
        return convertView;
    }
}
