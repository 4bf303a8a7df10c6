/*
 * Runs Robolectric tests of the article screen NewsItem, opened from rows on the main screen's
 * first tab or from the favourites drawer. They cover the start position and swiping, the
 * favourite icon following the article on screen, sharing through a chooser, and favourites that
 * are added, kept across launches, opened and removed.
 */
package news.android.thestar.co.ke.thestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import ke.co.thestar.android.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Extends AppTestBase, so every test gets a fresh local API server and launch helper.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsItemTest extends AppTestBase {

    /** Taps a row of the first tab and opens the NewsItem that it starts. */
    static NewsItem openRow(MainActivity activity, int position) {
        // Robolectric records the started intent instead of starting the activity, so the test
        // builds NewsItem from that intent itself.
        row(activity, position).findViewById(R.id.item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsItem.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsItem.class, intent).setup().get();
    }

    @Test
    public void tappingARowOpensItsArticleAndSwipingMovesOn() throws Exception {
        NewsItem item = openRow(launch(), 2);
        // The intent carries the tapped position, and the pager opens on that article.
        assertEquals(2, item.getIntent().getIntExtra("position", -1));
        assertEquals(2, NewsItem.viewPager.getCurrentItem());
        assertEquals("Nairobi matatu fares drop as fuel prices fall", pageText(2, R.id.title));
        assertTrue(pageText(2, R.id.story).startsWith("Commuters will pay less"));
        // The expected time goes through the same formatRelativeDate, so the check does not depend
        // on the current clock.
        assertEquals(NewsItem.formatRelativeDate("2026-12-09 18:20:00"), pageText(2, R.id.time));

        // The id is added to the static favoriteIds directly. Moving to page 4 then shows the
        // filled icon, and moving back to page 2 shows the outline, which proves the icon follows
        // the page change.
        MainActivity.favoriteIds.add(MainActivity.categoryNewsLists.get(0).get(4).id);
        NewsItem.viewPager.setCurrentItem(4);
        assertEquals(R.mipmap.ic_favorited, shadowOf(item.favoriteMenuItem.getIcon()).getCreatedFromResId());
        NewsItem.viewPager.setCurrentItem(2);
        assertEquals(R.mipmap.ic_favorite, shadowOf(item.favoriteMenuItem.getIcon()).getCreatedFromResId());
    }

    /** The text of a view on the article page shown for a position. */
    static String pageText(int position, int viewId) {
        // Pages are matched by title, because the pager's child order need not follow positions.
        // Only pages the pager has built can be found; otherwise an AssertionError is thrown.
        for (int i = 0; i < NewsItem.viewPager.getChildCount(); i++) {
            TextView title = NewsItem.viewPager.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals(NewsItem.newsItems.get(position).title)) {
                return ((TextView) NewsItem.viewPager.getChildAt(i).findViewById(viewId)).getText().toString();
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    @Test
    public void shareSendsTheTitleAndLinkThroughAChooser() throws Exception {
        NewsItem item = openRow(launch(), 0);
        // clickMenuItem sends the share item to the activity's options menu handling.
        shadowOf(item).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Parliament passes the Finance Bill", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text extra carries the article's link.
        assertEquals("https://www.the-star.co.ke/news/2026-12-10-parliament-passes-finance-bill/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesAreStarredListedKeptOpenedAndRemoved() throws Exception {
        MainActivity activity = launch();
        // The star in the list row adds the first favourite and the menu on article 2 adds the
        // second, which brings the count to 2.
        row(activity, 0).findViewById(R.id.favorite_icon).performClick();
        NewsItem item = openRow(activity, 2);
        shadowOf(item).clickMenuItem(R.id.favorite);
        assertEquals("2", MainActivity.favoritesCountText.getText().toString());

        // A new launch reloads favourites from the database. Ordering by added time keeps the
        // first starred article first.
        MainActivity relaunched = launch();
        assertEquals("2", MainActivity.favoritesCountText.getText().toString());
        ListView drawer = relaunched.findViewById(R.id.favoritesListView);
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals("Parliament passes the Finance Bill", MainActivity.favoriteNews.get(0).title);
        assertEquals("Nairobi matatu fares drop as fuel prices fall", MainActivity.favoriteNews.get(1).title);

        // Row 1 of the drawer opens NewsItem with category "favorites" and position 1, so the
        // article pager shows the favourites.
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.container).performClick();
        Intent open = shadowOf(relaunched).getNextStartedActivity();
        assertEquals("favorites", open.getStringExtra("category"));
        assertEquals(1, open.getIntExtra("position", -1));
        ActivityController<NewsItem> favourite = Robolectric.buildActivity(NewsItem.class, open).setup();
        assertEquals("Nairobi matatu fares drop as fuel prices fall", pageText(1, R.id.title));
        // The favourite menu item on an article that is already saved removes it, which drops the
        // count to 1.
        shadowOf(favourite.get()).clickMenuItem(R.id.favorite);
        assertEquals("1", MainActivity.favoritesCountText.getText().toString());
        // The article screen is torn down before the drawer is used again.
        favourite.pause().stop().destroy();

        // The star in the drawer's row 0 removes the last favourite.
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.favorite_icon).performClick();
        assertEquals("0", MainActivity.favoritesCountText.getText().toString());
        // The empty list after a new launch proves the deletes were written to the database.
        launch();
        assertEquals(0, MainActivity.favoriteNews.size());
    }
}
