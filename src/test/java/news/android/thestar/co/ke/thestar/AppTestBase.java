package news.android.thestar.co.ke.thestar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import ke.co.thestar.api.NewsApiServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts the API stand-in on 127.0.0.1 for each test and points the app at it. */
abstract class AppTestBase {
    NewsApiServer api;

    @Before
    public void startApi() throws Exception {
        api = new NewsApiServer();
        // start() returns the server's base address. AppConfig's addresses are static and shared
        // by every test, so they are reset before each launch.
        AppConfig.setBaseUrl(api.start());
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Launches the main screen and waits until the Latest tab shows its fetched rows and both ads. */
    static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Six rows are four articles plus two ads.
        waitFor(() -> MainActivity.categoryNewsLists.get(0) != null && MainActivity.categoryNewsLists.get(0).size() == 6);
        return activity;
    }

    /** The adapter that the page's list shows. */
    static ListAdapter shownAdapter(MainActivity activity, int page) {
        View pageView = activity.getSupportFragmentManager().getFragments().get(page).getView();
        return ((ListView) pageView.findViewById(ke.co.thestar.android.news.R.id.listView)).getAdapter();
    }

    /** The row view that the first page's list binds for a position. */
    static View row(MainActivity activity, int position) {
        // A null convertView makes the adapter build a fresh row; the FrameLayout only serves as
        // the parent for inflating.
        return shownAdapter(activity, 0).getView(position, null, new FrameLayout(activity));
    }

    /** Runs the main looper until the condition holds, as the app's AsyncTasks finish on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit, checked every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // idle runs main-thread work that background threads have posted, such as an
            // AsyncTask's result.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
