/*
 * Opens the article screen when a news row in NewsListAdapter2 is tapped. It hands over the
 * adapter's list and the tapped position through NewsItem's static fields and intent extras, then
 * logs a view_item analytics event.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NewsClickListener2 implements View.OnClickListener {
    final NewsListAdapter2 adapter;
    final int position;
    final Article article;

    NewsClickListener2(NewsListAdapter2 adapter, int position, Article article) {
        this.adapter = adapter;
        this.position = position;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        // The statics are set before startActivity so the new screen finds the list already in
        // place; position is an index into this same list.
        NewsItem.newsItems = adapter.newsItems;
        NewsItem.startPosition = position;
        Intent intent = new Intent(adapter.getContext(), NewsItem.class);
        intent.putExtra("category", "news");
        intent.putExtra("position", position);
        adapter.getContext().startActivity(intent);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", String.valueOf(article.id));
        bundle.putString("item_name", article.title);
        bundle.putString("item_category", article.category);
        adapter.analytics.logEvent("view_item", bundle);
    }
}
