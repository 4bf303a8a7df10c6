/*
 * Removes one article from favourites when its remove control is tapped. It resets the row icon
 * and clears the favourite flag on matching articles in the visible page's list. It drops the
 * article from the parallel favourite lists and the database, and updates the count text. It then
 * shows a short centred toast and refreshes the visible page's list.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ke.co.thestar.android.news.R;

class RemoveFavoriteClickListener implements View.OnClickListener {
    final ImageView favoriteIcon;
    final int position;
    final Article item;
    final FavoritesAdapter adapter;

    RemoveFavoriteClickListener(FavoritesAdapter adapter, ImageView favoriteIcon, int position, Article item) {
        this.adapter = adapter;
        this.favoriteIcon = favoriteIcon;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A custom toast built from the favorited_dialog layout, with its text and icon changed to
        // show a removal.
        Toast toast = new Toast(adapter.getContext());
        View favoriteToast = LayoutInflater.from(adapter.getContext()).inflate(R.layout.favorited_dialog, null);
        toast.setView(favoriteToast);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        TextView favoriteText = favoriteToast.findViewById(R.id.favoriteText);
        ImageView favoriteToastIcon = favoriteToast.findViewById(R.id.favorite_icon);
        favoriteIcon.setImageResource(R.mipmap.favorite);
        favoriteText.setText("Removed from favorites");
        favoriteToastIcon.setImageResource(R.mipmap.unfavorite_toast);

        // Every copy with the same id on the visible page is cleared, so duplicates all lose the
        // flag.
        for (Article shown : MainActivity.categoryNewsLists.get(MainActivity.viewPager.getCurrentItem())) {
            if (shown.id.equals(item.id))
                shown.setFavorited(false);
        }

        // The index is looked up before the id is removed, because favoriteNews and favoriteIds
        // are kept at matching positions; the id must be present, since indexOf returns -1 and
        // remove(-1) throws.
        MainActivity.favoriteNews.remove(MainActivity.favoriteIds.indexOf(item.id));
        MainActivity.favoriteIds.remove(item.id);
        MainActivity.favoritesAdapter.notifyDataSetChanged();
        // Concatenating with "" makes the count text; passing the int itself to setText would be
        // read as a resource id.
        MainActivity.favoritesCountText.setText("" + MainActivity.favoriteNews.size());
        MainActivity.newsDatabase.deleteFavorite(item.id);
        toast.show();
        // Redraws the visible page's list so the cleared favourite flag shows.
        MainActivity.categoryAdapters.get(MainActivity.viewPager.getCurrentItem()).notifyDataSetChanged();
    }
}
