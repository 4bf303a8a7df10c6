package news.android.thestar.co.ke.thestar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsHomeTabsWithFetchedLatestAndItsAds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals(AppConfig.latestSection, activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("National News", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals(AppConfig.corridorsSection, activity.tabLayout.getTabAt(2).getText().toString());
        waitFor(() -> MainActivity.categoryNewsLists.get(0) != null && MainActivity.categoryNewsLists.get(0).size() == 6);
        assertEquals("Parliament passes the Finance Bill", MainActivity.categoryNewsLists.get(0).get(0).title);
        assertEquals("ad", MainActivity.categoryNewsLists.get(0).get(1).section);
        assertEquals("ad", MainActivity.categoryNewsLists.get(0).get(3).section);
    }
}
