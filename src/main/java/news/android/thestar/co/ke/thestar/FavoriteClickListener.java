/*
 * Toggles an article's favorite state from the star icon on a NewsListAdapter row.
 * MainActivity.favoriteIds decides the current state. The listener then updates the row icon, the
 * shared favoriteIds and favoriteNews lists, the favorites adapter and count label, and the
 * database, and finally shows a centered custom toast describing the change. favoriteIds and
 * favoriteNews are kept index-aligned, so an id's position in one list locates its article in the
 * other.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import ke.co.thestar.android.news.R;

class FavoriteClickListener implements View.OnClickListener {
    final ImageView icon;
    final Article article;
    final NewsListAdapter adapter;

    FavoriteClickListener(NewsListAdapter adapter, Article article, ImageView icon) {
        this.adapter = adapter;
        this.article = article;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        Toast toast = new Toast(adapter.getContext());
        // Inflated with a null parent because the view is handed to the toast rather than attached
        // to an existing view tree.
        View layout = LayoutInflater.from(adapter.getContext()).inflate(R.layout.favorited_dialog, null);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        TextView favoritedText = layout.findViewById(R.id.favoriteText);
        ImageView favoritedIcon = layout.findViewById(R.id.favorite_icon);
        Calendar c = Calendar.getInstance();
        if (MainActivity.favoriteIds.contains(article.id)) {
            icon.setImageResource(R.mipmap.favorite);
            favoritedText.setText("Removed from favorites");
            favoritedIcon.setImageResource(R.mipmap.unfavorite_toast);

            // favoriteNews is removed first, using the index found in favoriteIds while the id is
            // still present; running the next line first would make indexOf return -1, and
            // remove(-1) would throw.
            MainActivity.favoriteNews.remove(MainActivity.favoriteIds.indexOf(article.id));
            MainActivity.favoriteIds.remove(MainActivity.favoriteIds.indexOf(article.id));
            MainActivity.favoritesAdapter.notifyDataSetChanged();
            MainActivity.favoritesCountText.setText("" + MainActivity.favoriteNews.size());
            MainActivity.newsDatabase.deleteFavorite(article.id);

        } else {
            favoritedText.setText("Added to favorites");
            favoritedIcon.setImageResource(R.mipmap.favorite_toast);
            icon.setImageResource(R.mipmap.favorited);

            MainActivity.favoriteIds.add(article.id);
            // A new Article is stored, not the row's instance, with section set to a single space;
            // its imageUrl is already normalized, and the images string is parsed again by the
            // constructor.
            MainActivity.favoriteNews.add(new Article(" ", article.id, article.newsId, article.eventType, article.categoryId, article.title, article.summary, article.story, article.imageUrl, article.imageTitle, article.link, article.publishDate, article.updatedDate, article.images, article.videoId));
            MainActivity.favoritesAdapter.notifyDataSetChanged();
            MainActivity.favoritesCountText.setText("" + MainActivity.favoriteNews.size());
            // The first argument is the current time in milliseconds, turned into a string; the
            // other arguments mirror the Article added just above.
            MainActivity.newsDatabase.insertFavorite(c.getTimeInMillis() + "", article.id, article.newsId, article.eventType, article.categoryId, article.title, article.summary, article.story, article.imageUrl, article.imageTitle, article.link, article.publishDate, article.updatedDate, article.images, article.videoId);
        }
        toast.show();
    }
}
