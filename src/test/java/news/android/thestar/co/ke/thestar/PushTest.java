/*
 * Drives the app's push handling under Robolectric and checks what the user would see. The helpers
 * deliver a message to MyFirebaseMessagingService or an intent to NewsNotificationService, and
 * read back what the shadow NotificationManager holds. They also recover the intent a
 * notification's tap would fire, and each test builds the target activity from that intent.
 * Notifications stay posted for the whole test, so a test cancels them all before it checks a
 * second delivery path and then reads index 0.
 */
package news.android.thestar.co.ke.thestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.renlelix.fcm.MyFirebaseInstanceIDService;
import com.renlelix.fcm.MyFirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ke.co.thestar.android.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    /**
     * Each call creates a fresh service and hands it one message. In the RemoteMessage shown, a
     * null title together with a null body means no notification part, so the app sees a data-only
     * push.
     */
    static void push(Map<String, String> data, String title, String body) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, title, body));
    }

    /**
     * Sends a data-only push carrying TYPE and ID; the digest tests pass a null ID, which HashMap
     * stores as a null value.
     */
    static void push(String type, String id) {
        Map<String, String> data = new HashMap<>();
        data.put("TYPE", type);
        data.put("ID", id);
        push(data, null, null);
    }

    /**
     * Returns every notification posted through the application's NotificationManager during this
     * test, so the counts include all earlier pushes.
     */
    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Throws a NullPointerException if the notification has no EXTRA_TITLE.
     */
    static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * The shadow of the PendingIntent gives back the Intent it was built from, so a test can
     * launch the activity a tap would open.
     */
    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Second delivery path: it calls onHandleIntent directly with the same TYPE and ID extras a
     * push carries, skipping the messaging service.
     */
    static void sendThroughNotificationService(String type, String id) {
        Intent intent = new Intent().putExtra("TYPE", type).putExtra("ID", id);
        Robolectric.buildService(NewsNotificationService.class).create().get().onHandleIntent(intent);
    }

    @Test
    public void breakingNewsPostsANotificationThatOpensTheAlert() throws Exception {
        // The app must resolve id 1002 to an alert, and the title asserted below is that alert's
        // headline.
        push("NEWS_ALERT", "1002");
        assertEquals(1, notifications().size());
        assertEquals("Nairobi matatu fares drop as fuel prices fall", title(notifications().get(0)));

        // The Alert is built from the tap intent, so it shows only what the notification packed
        // into that intent.
        Alert alert = Robolectric.buildActivity(Alert.class, tap(notifications().get(0))).setup().get();
        assertEquals("Nairobi matatu fares drop as fuel prices fall", ((TextView) alert.findViewById(R.id.title)).getText().toString());
        // The expected date comes from formatDate itself, so the test asserts that the raw date
        // was passed through formatting, not any fixed layout.
        assertEquals(alert.formatDate("2026-12-09 18:15:00"), ((TextView) alert.findViewById(R.id.time)).getText().toString());
        String story = alert.story.getText().toString();
        assertTrue(story.contains("Commuters will pay less") && story.contains("Operators agreed"));
        // The story must keep its paragraph text but drop the embedded iframe markup. The video
        // icon appears because that iframe was present.
        assertFalse(story.contains("iframe"));
        View videoIcon = alert.findViewById(R.id.video_icon);
        assertEquals(View.VISIBLE, videoIcon.getVisibility());

        videoIcon.performClick();
        // Tapping the icon starts an activity whose data is the embed address. Back then starts
        // MainActivity, not just a finish.
        assertEquals("http://www.youtube.com/embed/fare2026", shadowOf(alert).getNextStartedActivity().getDataString());
        alert.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());

        // The iframe tag here is never closed, and MESSAGE and DATE are empty. The test expects
        // the story to be cut down to the paragraph and the icon to still show.
        Intent unclosed = new Intent(alert, Alert.class).putExtra("TYPE", "breaking_news").putExtra("TITLE", "Fares").putExtra("MESSAGE", "").putExtra("DATE", "")
                .putExtra("STORY", "<p>Fares drop today.</p><iframe src=\"https://www.youtube.com/embed/fare2026\">");
        Alert unclosedAlert = Robolectric.buildActivity(Alert.class, unclosed).setup().get();
        assertEquals("Fares drop today.", unclosedAlert.story.getText().toString().trim());
        assertEquals(View.VISIBLE, unclosedAlert.findViewById(R.id.video_icon).getVisibility());

        ((NotificationManager) alert.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Cancelling first leaves the service-path notification alone at index 0; its tap intent
        // must carry the article's URL extra.
        sendThroughNotificationService("NEWS_ALERT", "1001");
        assertEquals("Parliament passes the Finance Bill", title(notifications().get(0)));
        assertEquals("https://www.the-star.co.ke/news/2026-12-10-parliament-passes-finance-bill/", tap(notifications().get(0)).getStringExtra("URL"));
    }

    @Test
    public void alertsJoinDiscussionOpensTheArticleLinkInDiscuss() throws Exception {
        // Join discussion must hand the article's link to Discuss, which loads it in its disqus
        // WebView.
        push("NEWS_ALERT", "1101");
        Alert alert = Robolectric.buildActivity(Alert.class, tap(notifications().get(0))).setup().get();
        alert.joinDiscussion.performClick();
        Intent discussIntent = shadowOf(alert).getNextStartedActivity();
        Discuss discuss = Robolectric.buildActivity(Discuss.class, discussIntent).setup().get();
        WebView webView = discuss.findViewById(R.id.disqus);
        assertEquals("https://www.the-star.co.ke/news/2026-12-10-teachers-new-contracts/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void digestPostsRiseAndShineThatOpensTheDigestList() throws Exception {
        push("DIGEST", null);
        assertEquals("Rise and Shine", title(notifications().get(0)));
        DailyNewsNotification digest = Robolectric.buildActivity(DailyNewsNotification.class, tap(notifications().get(0))).setup().get();
        ListView list = digest.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        // Four rows are expected. The first is a header whose category view is hidden; later rows
        // show category, title and byline, with the byline in the story view.
        assertEquals(4, adapter.getCount());
        View header = adapter.getView(0, null, list);
        assertEquals("Teachers to get new contracts in January", ((TextView) header.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.category).getVisibility());
        View second = adapter.getView(1, null, list);
        assertEquals("Sports", ((TextView) second.findViewById(R.id.category)).getText().toString());
        assertEquals("Harambee Stars name squad for qualifiers", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("By Sports Desk", ((TextView) second.findViewById(R.id.story)).getText().toString());

        ((NotificationManager) digest.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        sendThroughNotificationService("DIGEST", null);
        assertEquals("Rise and Shine", title(notifications().get(0)));
        // The big-text title of the digest notification carries the first article's headline, and
        // a tap opens DailyNewsNotification.
        assertEquals("Teachers to get new contracts in January", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals(DailyNewsNotification.class.getName(), tap(notifications().get(0)).getComponent().getClassName());
    }

    @Test
    public void plainPushShowsItsTitleOrAlertWhenItHasNone() {
        // The data map is empty, so only the title and body matter. The body's surrounding spaces
        // must be trimmed, and a null title falls back to "Alert".
        push(new HashMap<>(), "Budget day", " Read the highlights ");
        assertEquals("Budget day", title(notifications().get(0)));
        assertEquals("Read the highlights", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        push(new HashMap<>(), null, "Read the highlights");
        assertEquals("Alert", title(notifications().get(0)));
    }

    @Test
    public void breakingNewsForAnUnknownIdPostsNothing() {
        // An id with no article gives no notification on either path.
        push("NEWS_ALERT", "424242");
        sendThroughNotificationService("NEWS_ALERT", "424242");
        assertEquals(0, notifications().size());
    }

    @Test
    public void digestWhoseFirstTitleIsEmptyPostsNothing() throws Exception {
        // Port 0 makes the OS choose a free port. The server answers every path with a digest
        // whose only item has an empty title.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] digest = "{\"status\":\"1\",\"data\":[{\"title\":\"\",\"summary\":\"s\",\"story\":\"s\",\"images\":\"\"}]}".getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, digest.length);
            exchange.getResponseBody().write(digest);
            exchange.close();
        });
        server.start();
        // Points the app's digest fetch at this local server for the rest of the test.
        AppConfig.digestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/digest";
        try {
            push("DIGEST", null);
            sendThroughNotificationService("DIGEST", null);
            assertEquals(0, notifications().size());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void refreshedTokenIsStoredSentAndMarkedSynced() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("exampleDEVStarNewsAppPrefs", Context.MODE_PRIVATE);
        // The stub getInstance keeps one shared instance, so this is the same token the service
        // reads and sends.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(token, prefs.getString("PS_FCM_TOKEN", ""));
        // The default of false means the assertion passes only if the app actually stored true.
        assertTrue(prefs.getBoolean("PS_FCM_TOKEN_SYNCED", false));
        assertTrue(api.tokens.contains(token));

        // With the server stopped, the send fails. The token must still be stored, but marked
        // unsynced, and the default of true proves that false was written.
        api.stop();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(token, prefs.getString("PS_FCM_TOKEN", ""));
        assertFalse(prefs.getBoolean("PS_FCM_TOKEN_SYNCED", true));
    }
}
