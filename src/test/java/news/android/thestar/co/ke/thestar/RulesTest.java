/*
 * Checks rules in the app's data classes and database without networking: how an Article picks and
 * normalizes its image address, how date formatting falls back to the raw string, and how a
 * refetched article replaces its stored row.
 */
package news.android.thestar.co.ke.thestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Only the ninth argument (the image URL) and the fourteenth (the images list) vary; every
     * other field is fixed.
     */
    static Article article(String imageUrl, String images) {
        return new Article("news", "1", "1", "news", "10", "Title", "By", "Story", imageUrl, "", "link", "", "2026-12-10 09:00:00", images, "");
    }

    @Test
    public void articleImageComesFromImageUrlElseTheFirstLinkAndSchemeLessAddressesGetHttps() {
        // Entries in images are split by '#' and a link from its caption by '|'. The first case
        // takes the first link, and "//" gains https. An image URL is trimmed and preferred over
        // images, and a link with no caption gives an empty string. normalizeUrl leaves http and
        // relative addresses unchanged.
        assertEquals("https://cdn.the-star.co.ke/a.jpg", article("", "//cdn.the-star.co.ke/a.jpg|First#http://cdn.the-star.co.ke/b.jpg|Second").imageUrl);
        assertEquals("https://cdn.the-star.co.ke/main.jpg", article(" //cdn.the-star.co.ke/main.jpg ", "http://cdn.the-star.co.ke/b.jpg|Second").imageUrl);
        assertEquals("", article("", "http://cdn.the-star.co.ke/no-caption.jpg").imageUrl);
        assertEquals("http://cdn.the-star.co.ke/c.jpg", SecureUrl.normalizeUrl("http://cdn.the-star.co.ke/c.jpg"));
        assertEquals("images/c.jpg", SecureUrl.normalizeUrl("images/c.jpg"));
    }

    @Test
    public void datesThatCannotBeParsedAreShownAsGiven() {
        // Text that cannot be parsed comes back unchanged, while a parsable date is reformatted.
        assertEquals("yesterday-ish", NewsItem.formatRelativeDate("yesterday-ish"));
        assertNotEquals("2026-12-10 09:00:00", NewsItem.formatRelativeDate("2026-12-10 09:00:00"));
        // The activity is only built, not set up, so formatDate must work before onCreate. A date
        // with no time must format the same as midnight.
        Alert alert = Robolectric.buildActivity(Alert.class).get();
        assertEquals("Breaking", alert.formatDate("Breaking"));
        assertNotEquals("2026-12-10", alert.formatDate("2026-12-10"));
        assertEquals(alert.formatDate("2026-12-10 00:00:00"), alert.formatDate("2026-12-10"));
    }

    @Test
    public void refetchedArticleReplacesItsRow() {
        NewsDatabase database = new NewsDatabase(RuntimeEnvironment.getApplication());
        database.open();
        database.insertNews("7", "7", "news", "10", "Old title", "", "", "", "", "", "2026-12-09 09:00:00", "", "", "");
        database.insertNews("8", "8", "news", "10", "Newer", "", "", "", "", "", "2026-12-10 09:00:00", "", "", "");
        // Reinserting id 7 must replace its row: the count stays at 2. Rows come back with the
        // later date first, and another category returns none.
        database.insertNews("7", "7", "news", "10", "New title", "", "", "", "", "", "2026-12-09 09:00:00", "", "", "");
        Cursor cursor = database.queryNewsByCategory("10");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Newer", cursor.getString(cursor.getColumnIndex("title")));
        cursor.moveToNext();
        assertEquals("New title", cursor.getString(cursor.getColumnIndex("title")));
        assertEquals(0, database.queryNewsByCategory("14").getCount());
    }
}
