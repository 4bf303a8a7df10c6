package news.android.thestar.co.ke.thestar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import ke.co.thestar.api.NewsApiServer;

import org.junit.After;
import org.junit.Before;

/** Starts the API stand-in on 127.0.0.1 for each test and points the app at it. */
abstract class AppTestBase {
    NewsApiServer api;

    @Before
    public void startApi() throws Exception {
        api = new NewsApiServer();
        AppConfig.setBaseUrl(api.start());
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper until the condition holds, as the app's AsyncTasks finish on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
