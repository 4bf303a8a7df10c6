/*
 * Runs Robolectric tests of the main screen against the local API server that AppTestBase starts.
 * They cover the home tabs, the Latest list and its ads, ad taps, pull-to-refresh and failed
 * fetches, the drawer's category buttons, the list size toggle and its saved setting, and sending
 * a stored push token. MainActivity keeps its lists, adapters and refresh layouts in static
 * fields, which the tests read directly and which each new page replaces.
 */
package news.android.thestar.co.ke.thestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import ke.co.thestar.android.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric runs these tests on the JVM, with shadows standing in for Android classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsHomeTabsWithFetchedLatestAndItsAds() throws Exception {
        // launch returns only when the Latest list holds six rows: the fetched articles plus two
        // ads, which the checks below place at positions 1 and 3.
        MainActivity activity = launch();
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals(AppConfig.latestSection, activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("National News", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals(AppConfig.corridorsSection, activity.tabLayout.getTabAt(2).getText().toString());
        // No favourite has been stored at this point in the test, so the drawer count starts at
        // "0".
        assertEquals("0", MainActivity.favoritesCountText.getText().toString());
        assertEquals(6, shownAdapter(activity, 0).getCount());
        assertEquals("Parliament passes the Finance Bill", MainActivity.categoryNewsLists.get(0).get(0).title);
        assertEquals("Safari Bank: open an account today", MainActivity.categoryNewsLists.get(0).get(1).title);
        // row binds a new view each time with a null convertView, so no recycled state affects the
        // check.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.sponsored).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.sponsored).getVisibility());

        // The favourites drawer dragged partway and let settle back open gets no new onDrawerOpened
        MainDrawerToggle toggle = new MainDrawerToggle(activity, activity, activity.secondDrawerLayout, MainActivity.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        View favourites = activity.findViewById(R.id.favoritesListView);
        // Opening the drawer first sets the open state that the two slide events must leave
        // unchanged.
        toggle.onDrawerOpened(favourites);
        toggle.onDrawerSlide(favourites, 0.6f);
        toggle.onDrawerSlide(favourites, 1f);
        assertEquals(View.VISIBLE, activity.drawerOpenView.getVisibility());
        assertEquals(View.GONE, activity.drawerClosedView.getVisibility());
    }

    @Test
    public void tappingAnAdOpensItsLinkInTheBrowser() throws Exception {
        MainActivity activity = launch();
        // Position 3 is the second ad. Clicking its item view should start an ACTION_VIEW intent
        // for the ad's link.
        row(activity, 3).findViewById(R.id.item).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/marathon", browser.getDataString());
    }

    @Test
    public void pullToRefreshFetchesTheSectionAgain() throws Exception {
        MainActivity activity = launch();
        // Clearing the list first means the wait below can only pass once the refresh has filled
        // it again.
        MainActivity.categoryNewsLists.get(0).clear();
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        // onRefresh is called directly in place of a swipe gesture.
        new SectionRefreshListener((NewsFragment) page).onRefresh();
        waitFor(() -> MainActivity.categoryNewsLists.get(0).size() == 6);
        assertFalse(MainActivity.refreshLayouts.get(0).isRefreshing());
    }

    @Test
    public void failedFetchStopsTheSpinner() throws Exception {
        MainActivity activity = launch();
        String siteUrl = AppConfig.siteUrl;
        // an answer that is not JSON; one whose status is not 1 (register_token's answer to a form without a token); no server
        for (String url : new String[]{siteUrl.replace("api/", "images/"), siteUrl + "register_token?", null}) {
            if (url == null) {
                // The null entry stops the server, so the last pass meets a refused connection.
                api.stop();
            } else {
                AppConfig.siteUrl = url;
            }
            // The spinner is switched on first, so the wait passes only when the failure path
            // turns it off.
            MainActivity.refreshLayouts.get(0).setRefreshing(true);
            new SectionRefreshListener((NewsFragment) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
            waitFor(() -> !MainActivity.refreshLayouts.get(0).isRefreshing());
            // A failed fetch must leave the six rows from launch in place.
            assertEquals(6, MainActivity.categoryNewsLists.get(0).size());
        }
    }

    @Test
    public void drawerCategoriesSwapPagesTitlesAndToolbarTitle() throws Exception {
        MainActivity activity = launch();
        // Local News swaps in five regional tabs, from Central through Western.
        activity.localNewsButton.performClick();
        assertEquals(5, activity.tabLayout.getTabCount());
        assertEquals(AppConfig.centralSection, activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals(AppConfig.westernSection, activity.tabLayout.getTabAt(4).getText().toString());
        assertEquals(AppConfig.localNewsSection, activity.titleText.getText().toString());
        // For Central, the local server returns two stories.
        waitFor(() -> MainActivity.categoryNewsLists.get(0).size() == 2);
        assertEquals("Nyeri farmers get better coffee prices", MainActivity.categoryNewsLists.get(0).get(0).title);

        activity.sportsButton.performClick();
        // A category with one section hides the tab strip, and the pager holds a single page.
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertEquals(AppConfig.sportsSection, activity.titleText.getText().toString());
        assertEquals(1, MainActivity.pagerAdapter.getCount());
        // The title prefix is checked because a size of 2 alone could still be the Central list
        // from before.
        waitFor(() -> MainActivity.categoryNewsLists.get(0).size() == 2
                && MainActivity.categoryNewsLists.get(0).get(0).title.startsWith("Harambee"));

        // Home brings back the three home tabs and shows the logo again.
        activity.homeButton.performClick();
        assertEquals(AppConfig.corridorsSection, activity.tabLayout.getTabAt(2).getText().toString());
        assertEquals(View.VISIBLE, activity.logoImage.getVisibility());
    }

    @Test
    public void listSizeToggleSwapsTheListsAndIsRemembered() throws Exception {
        MainActivity activity = launch();
        // The default small list uses NewsListAdapter2. The toggle switches to NewsListAdapter.
        assertTrue(shownAdapter(activity, 0) instanceof NewsListAdapter2);
        activity.toggleViewButton.performClick();
        assertTrue(shownAdapter(activity, 0) instanceof NewsListAdapter);

        // The second launch in the same test reads the toggle state that the first launch saved.
        MainActivity relaunched = launch();
        assertTrue(MainActivity.isLargeText);
        assertTrue(shownAdapter(relaunched, 0) instanceof NewsListAdapter);

        // pages made after a swipe come later among the pager's children than their index says
        relaunched.localNewsButton.performClick();
        // Moving to page 4 makes the Western page get built after the others.
        MainActivity.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        relaunched.toggleViewButton.performClick();
        // The list is found through refreshLayouts by index, not by its child position in the
        // pager.
        ListView westernList = MainActivity.refreshLayouts.get(4).findViewById(R.id.listView);
        // relaunched started large, so toggling switches to the small list, and page 4 must show
        // its NewsListAdapter2 from sectionAdapters.
        assertSame(MainActivity.sectionAdapters.get(4), westernList.getAdapter());
    }

    @Test
    public void launchSendsAStoredUnsyncedPushToken() throws Exception {
        // This stores a token under the preference file and keys the app reads, marked as not yet
        // synced.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("exampleDEVStarNewsAppPrefs", Context.MODE_PRIVATE);
        prefs.edit().putString("PS_FCM_TOKEN", "token-42").putBoolean("PS_FCM_TOKEN_SYNCED", false).commit();
        // setup is used instead of launch, because the test waits on the synced flag and not on
        // the list.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The flag turns true only after the launch has sent the token. api.tokens lists the
        // tokens the server received.
        waitFor(() -> prefs.getBoolean("PS_FCM_TOKEN_SYNCED", false));
        assertTrue(api.tokens.contains("token-42"));
    }
}
