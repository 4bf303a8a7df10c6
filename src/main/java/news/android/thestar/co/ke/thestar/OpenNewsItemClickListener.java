/*
 * Opens one favourite article in the NewsItem screen, passing its data through static fields and
 * the launch intent.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Intent;
import android.view.View;

class OpenNewsItemClickListener implements View.OnClickListener {
    final int position;
    final Article item;
    final FavoritesAdapter adapter;

    OpenNewsItemClickListener(FavoritesAdapter adapter, int position, Article item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Set before startActivity so the new screen can read the list and start index.
        NewsItem.newsItems = adapter.items;
        NewsItem.startPosition = position;
        Intent intent = new Intent(adapter.getContext(), NewsItem.class);
        // Each click appends the favourites list to categoryNewsLists again.
        MainActivity.categoryNewsLists.add(MainActivity.favoriteNews);
        intent.putExtra("category", "favorites");

        // "current" is "true" only when the article's category id matches the visible page's id
        // turned into text, for example page id 5 gives "5".
        if (item.categoryId.equals(String.valueOf(MainActivity.pageCategoryIds.get(MainActivity.viewPager.getCurrentItem())))) {
            intent.putExtra("current", "true");
        } else {
            intent.putExtra("current", "false");
        }

        intent.putExtra("position", position);
        adapter.getContext().startActivity(intent);
    }
}
