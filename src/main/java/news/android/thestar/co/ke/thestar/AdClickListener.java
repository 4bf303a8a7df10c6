/*
 * Handles taps on sponsored rows in NewsListAdapter. It opens the article's link through a generic
 * view intent, then logs a view_item analytics event whose category is the fixed value AD rather
 * than the article's own category.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

class AdClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;
    final Article article;

    AdClickListener(NewsListAdapter adapter, Article article) {
        this.adapter = adapter;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(article.link));
        adapter.getContext().startActivity(i);
        Bundle bundle = new Bundle();
        // String.valueOf receives a String here, so it resolves to the Object overload and a null
        // id is logged as the text "null" instead of throwing.
        bundle.putString("item_id", String.valueOf(article.id));
        bundle.putString("item_name", article.title);
        bundle.putString("item_category", "AD");
        adapter.analytics.logEvent("view_item", bundle);
    }
}
