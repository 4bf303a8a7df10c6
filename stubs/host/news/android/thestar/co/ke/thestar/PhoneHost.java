// Stand-in for the phone: Robolectric hosts the app here. The README's start command runs this:
// it starts the API stand-in with its sample data, launches MainActivity against it, prints what
// the main screen shows, and stops the server.
package news.android.thestar.co.ke.thestar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Html;

import java.util.ArrayList;

import ke.co.thestar.api.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneHost {

    @Test
    public void launch() throws Exception {
        NewsApiServer api = new NewsApiServer();
        AppConfig.setBaseUrl(api.start());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The first tab is shown once its fetch and its ads have come in
            long end = System.currentTimeMillis() + 15000;
            ArrayList<Article> rows = null;
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                rows = MainActivity.categoryNewsLists.get(0);
                if (rows != null && !rows.isEmpty() && rows.stream().anyMatch(a -> a.section.equals("ad"))) {
                    break;
                }
            }
            System.out.println("The Star: " + activity.tabLayout.getTabCount() + " tabs");
            for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                System.out.println("  [" + activity.tabLayout.getTabAt(i).getText() + "]");
            }
            System.out.println(MainActivity.pageTitles.get(0) + ":");
            for (Article article : rows) {
                String mark = article.section.equals("ad") ? "  (Sponsored) " : "  ";
                System.out.println(mark + Html.fromHtml(article.title) + "  " + NewsItem.formatRelativeDate(article.updatedDate));
            }
            System.out.println("Favourites: " + MainActivity.favoritesCountText.getText());
        } finally {
            api.stop();
        }
    }
}
