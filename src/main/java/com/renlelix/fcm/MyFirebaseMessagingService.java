/*
 * Receives Firebase data messages and turns them into system notifications, running its network
 * work on the thread that delivers the message. onMessageReceived switches on the TYPE entry:
 * DIGEST calls fetchDigest, NEWS_ALERT calls fetchBreakingNews with the message ID, and a message
 * without TYPE is shown directly from its notification payload or its TITLE, MESSAGE and URL data.
 * Both fetch methods POST form-encoded AppConfig values, parse the JSON reply and use only its
 * first array item, whose image goes through downloadBitmap and calculateInSampleSize. Both show
 * methods post under notification id 1, so any new notification replaces the one already showing.
 */
package com.renlelix.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import ke.co.thestar.android.news.R;

import news.android.thestar.co.ke.thestar.Alert;
import news.android.thestar.co.ke.thestar.AppConfig;
import news.android.thestar.co.ke.thestar.DailyNewsNotification;
import news.android.thestar.co.ke.thestar.DigestItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        Map<String, String> data = remoteMessage.getData();

        Log.i(">>>>>>", "Firebase Notification >>>>>>");

      // Any exception raised while handling the message is only logged, and nothing is shown for
      // that message.
      try {
          String type = data.get("TYPE");
           // A TYPE other than DIGEST or NEWS_ALERT matches neither branch below and shows
           // nothing.
           if (type != null && !type.equals("")) {
                    Log.i(">>>>>>", "Firebase Notification >>>>>>1:" + type);

                    if (type.equals("DIGEST")) {
                        fetchDigest();
                    } else if (type.equals("NEWS_ALERT")) {
                        String id = data.get("ID");
                        fetchBreakingNews(id);

                    }

                } else {
                    Log.i(">>>>>>", "Firebase Notification >>>>>>2:");
                    String articleUrl = data.get("URL");

                    // The receive time, formatted with AppConfig.timeFormat, is passed as the
                    // date, where fetched alerts pass the article's publishdate.
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat(AppConfig.timeFormat);
                    String formattedDate = df.format(c.getTime());
                    // The notification payload, when present, takes priority over the TITLE and
                    // MESSAGE data keys; an empty or absent title becomes "Alert".
                    String title = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : data.get("TITLE");
                    if (title==null || title.equals("")){
                        title ="Alert";
                    }
                    String message = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : data.get("MESSAGE");
                    title=title.trim();
                    message=message.trim();
                    // No image and an empty id are passed, so the intent action is just "ref", and
                    // the message also serves as the story text.
                    showBreakingNotification(title, message, "", articleUrl, formattedDate, message, "");
                }
        }catch(Exception e){Log.e("ERROR","ERROR GCM>>>>>>>>>>>>>>>>>>>>>>"+e);}
    }
    public ArrayList<DigestItem> fetchDigest() {
        ArrayList<DigestItem> feed = new ArrayList<DigestItem>();
        Log.e(">>>>>>>>>>>>>>>>", "?????????????????????? fetch digest ");
        try {
            // LinkedHashMap keeps insertion order, so the body always reads APPID, PASSWD, CATID
            // in that order, e.g. APPID=a&PASSWD=b&CATID=c.
            Map<String, String> mapData = new LinkedHashMap<>();
            URL url = new URL(AppConfig.digestUrl);
            mapData.put("APPID", AppConfig.apiSecret);
            mapData.put("PASSWD", AppConfig.apiKey);
            mapData.put("CATID", AppConfig.versionCode);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, String> entry : mapData.entrySet()) {
                // An '&' goes before every pair except the first.
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            String urlParameters = postData.toString();

            URLConnection conn = url.openConnection();
            // Enabling output makes the connection send a request body; for an HTTP URL this makes
            // the request a POST.
            conn.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(urlParameters);
            wr.flush();

            String line;
            StringBuilder builder = new StringBuilder();
            // readLine drops line endings, so the lines are joined with no separator, which the
            // JSON parse does not need.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String text = builder.toString();

            wr.close();
            reader.close();
            JSONObject json = new JSONObject(text);
            // The digest reply uses lowercase status and data keys; any status other than "1"
            // shows nothing, and data is read as a string and parsed again as an array.
            if (json.getString("status").equals("1")) {
                JSONArray array = new JSONArray(json.getString("data"));
                feed = new ArrayList<DigestItem>();
                if (array.length() > 0) {
                    String title = array.getJSONObject(0).getString("title");
                    String summary = array.getJSONObject(0).getString("summary");
                    String image = array.getJSONObject(0).getString("images");
                    String story = array.getJSONObject(0).getString("story");
                    // The notification is skipped when the first item's title is empty or the text
                    // "null".
                    if (!(title == null || title.equals("") || title.equals("null"))) {
                        // The whole response text is passed on so the opened screen receives the
                        // raw digest JSON.
                        showDigestNotification(title, story, summary, image, text);
                    }
                }
            }
        } catch (Exception ex) {
            // Network, JSON and missing-key failures all end here, with no notification shown.
            ex.printStackTrace();
        }
        return feed;
    }
    public ArrayList<DigestItem> fetchBreakingNews(String id) {
        ArrayList<DigestItem> feed = new ArrayList<DigestItem>();
        Log.e(">>>>>>>>>>>>>>>>", "?????????????????????? fetchBreakingNews>>" + id);
        try {
            Map<String, String> mapData = new LinkedHashMap<>();
            URL url = new URL(AppConfig.articleUrl);
            mapData.put("APPID", AppConfig.apiSecret);
            mapData.put("PASSWD", AppConfig.apiKey);
            // Unlike the digest request, the category is fixed here and the article ID is added as
            // a fourth field.
            mapData.put("CATID", "1025");
            mapData.put("ID", id);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, String> entry : mapData.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            String urlParameters = postData.toString();

            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(urlParameters);
            wr.flush();

            String line;
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String text = builder.toString();
            Log.e(">>>>", ">>>>>>>" + text);
            wr.close();
            reader.close();
            JSONObject json = new JSONObject(text);
            // The article reply uses uppercase STATUS and DATA keys, unlike the digest reply.
            if (json.getString("STATUS").equals("1")) {
                JSONArray array = new JSONArray(json.getString("DATA"));
                feed = new ArrayList<DigestItem>();
                if (array.length() > 0) {
                    String title = array.getJSONObject(0).getString("title");
                    String summary = array.getJSONObject(0).getString("summary");
                    String image = array.getJSONObject(0).getString("images");
                    String story = array.getJSONObject(0).getString("story");
                    String articleUrl = array.getJSONObject(0).getString("link");
                    String date = array.getJSONObject(0).getString("publishdate");
                    // The summary becomes the notification text, the full story travels in the
                    // intent, and the article id sets the intent action.
                    showBreakingNotification(title, summary, image, articleUrl, date, story, id);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return feed;
    }
    /**
     * Builds the alert notification that opens the Alert screen, carrying every article field as
     * an intent extra.
     */
    private void showBreakingNotification(String title, String message, String imageUrl, String url, String date4, String story, String idx) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Alert.class);
        intent.putExtra("TYPE", "breaking_news");
        intent.putExtra("TITLE", title);
        intent.putExtra("MESSAGE", message);
        intent.putExtra("STORY", story);
        intent.putExtra("IMAGE_URL", imageUrl);
        intent.putExtra("URL", url);
        intent.putExtra("DATE", date4);
        String ref = "ref" + idx;
        // Per-article actions make the intents differ under Intent.filterEquals, so
        // FLAG_UPDATE_CURRENT with request code 0 gives each article its own PendingIntent instead
        // of overwriting the extras of a shared one.
        intent.setAction(ref);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message.replaceAll("<img.+?>", ""))));
        // The large icon is fetched only when an image URL is given, and the download blocks the
        // current thread.
        if (!imageUrl.equals("") && !imageUrl.equals("")) {
            notificationBuilder.setLargeIcon(downloadBitmap(imageUrl, 250, 250));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);

        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Decodes in two passes: first only the bounds, to choose a sample size for the requested
     * width and height, then the pixels at that size. Returns null when opening or reading the URL
     * throws one of the caught exceptions.
     */
    public Bitmap downloadBitmap(String url, int width, int height) {
        Bitmap bm = null;
        try {
            InputStream is = null;
            BitmapFactory.Options options = null;
            is = new URL(url).openStream();
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // The bounds pass consumes the stream, so the URL is opened a second time for the real
            // decode.
            is.close();
            options.inSampleSize = calculateInSampleSize(options, width, height);
            is = new URL(url).openStream();
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeStream(is, null, options);

            is.close();
        } catch (FileNotFoundException e) {
            Log.d("error: ", "Error " + e);
        } catch (MalformedURLException e) {
            Log.d("error: ", "Error " + e);
        } catch (IOException e) {
            Log.d("error: ", "Error " + e);
        }
        return bm;
    }

    /**
     * Picks the decode divisor as the rounded ratio of the shorter side to its requested size,
     * then raises it until the decoded pixel count is at most twice the requested area.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both limits keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // For 1000x600 with 250x250 requested, the start is round(600/250)=2; 600000/4=150000
            // exceeds the 125000 cap, so it rises to 3, giving 66666, which fits.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
    /**
     * Opens DailyNewsNotification with the raw digest JSON; the collapsed view shows fixed text,
     * while the expanded BigPictureStyle shows the article title, summary and picture.
     */
    private void showDigestNotification(String title, String story, String summary, String image, String rawData) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(MyFirebaseMessagingService.this, DailyNewsNotification.class);
        intent.putExtra("data", rawData);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle("Rise and Shine")
                .setContentText("Your digest has arrived");
        final NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
        // Without an image, the expanded view shows only the title and summary.
        if (!image.equals("") && !image.equals(null)) {
            Bitmap img = downloadBitmap(image, 250, 250);
            notificationBuilder.setLargeIcon(img);
            s.bigPicture(img);
        }
        s.setBigContentTitle(title);
        s.setSummaryText(summary);
        notificationBuilder.setStyle(s);
        notificationBuilder.setContentIntent(contentIntent);
        // The default sound, vibration and lights apply, and the notification is cleared once
        // tapped.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(1, notificationBuilder.build());
    }
}
