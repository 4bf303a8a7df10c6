/*
 * Reacts when the article pager settles on a page. It sets the activity's favorite menu icon
 * according to MainActivity.favoriteIds and logs a view_item analytics event for that article.
 * Pager positions are used as indexes into NewsItem.newsItems, so the pager must page over that
 * same list.
 */
package news.android.thestar.co.ke.thestar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import ke.co.thestar.android.news.R;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsItem activity;

    NewsPageChangeListener(NewsItem activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any exception from setting the icon is swallowed, so the analytics event below is still
        // logged.
        if(MainActivity.favoriteIds.contains(NewsItem.newsItems.get(position).id)){
            try {
                activity.favoriteMenuItem.setIcon (R.mipmap.ic_favorited);
            }
            catch (Exception e){}
        }
        else{
            try {
                activity.favoriteMenuItem.setIcon (R.mipmap.ic_favorite);
            }
            catch (Exception e){}
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_id", String.valueOf(NewsItem.newsItems.get(position).id));
        bundle.putString("item_name", NewsItem.newsItems.get(position).title);
        bundle.putString("item_category", NewsItem.newsItems.get(position).category);
        activity.analytics.logEvent("view_item", bundle);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
