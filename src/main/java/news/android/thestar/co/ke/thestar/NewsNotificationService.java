/*
 * A background service that turns incoming requests into system notifications. onHandleIntent
 * reads a TYPE extra: DIGEST fetches the daily digest, and NEWS_ALERT fetches a single article by
 * its ID extra. Each fetch posts a form-encoded request, parses the JSON reply and, for the first
 * item, builds a notification whose tap opens an activity with the data in extras. Images are
 * downloaded on the same worker thread with loadBitmap, which decodes twice to scale them down.
 */
package news.android.thestar.co.ke.thestar;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import ke.co.thestar.android.news.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsNotificationService extends IntentService implements Serializable {
    private String type;

    public NewsNotificationService() {
        super("NewsNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on a worker thread, one intent at a time, so the blocking
        // network and image calls below are allowed here. A missing Bundle or TYPE throws and is
        // only logged; an unknown TYPE does nothing.
        try {
            Bundle extras = intent.getExtras();
            type = extras.getString("TYPE");
            if (type.equals("DIGEST")) {
                fetchDigest();
            } else {
                if (type.equals("NEWS_ALERT")) {
                    fetchBreakingNews(extras.getString("ID"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<DigestItem> fetchDigest() {
        ArrayList<DigestItem> digests = new ArrayList<DigestItem>();
        Log.e(">>>>>>>>>>>>>>>>", "?????????????????????? fetch digest "+"");
        try {
            // Fields are sent in insertion order and UTF-8 URL-encoded; enabling output below
            // makes this a POST.
            Map<String,Object> params = new LinkedHashMap<>();
            URL url = new URL(AppConfig.digestUrl);
            params.put("APPID", AppConfig.apiSecret);
            params.put("PASSWD", AppConfig.apiKey);
            params.put("CATID", AppConfig.versionCode);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String,Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            String payLoad = postData.toString();

            URLConnection conn = url.openConnection();

            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(payLoad);
            wr.flush();

            // Get the response

            String line;
            String resultString = "";
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            while ((line = rd.readLine()) != null) {
                resultString += line;
            }
            wr.close();
            rd.close();
            // The digest reply uses lowercase status and data keys, while the article reply below
            // uses STATUS and DATA.
            JSONObject jsonObject = new JSONObject(resultString);
            if (jsonObject.getString("status").equals("1")) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                digests = new ArrayList<DigestItem>();

                if (jsonArray.length() > 0) {
                    // only the first item is shown
                    for (int i = 0; i < 1; i++) {
                       String title = jsonArray.getJSONObject(i).getString("title");
                        String summary = jsonArray.getJSONObject(i).getString("summary");
                        String story= jsonArray.getJSONObject(i).getString("story");
                        String imageUrl= jsonArray.getJSONObject(i).getString("images");

                        // Skips the notification when the title is empty or is the literal text
                        // null.
                        if (title != null && !title.equals("") && !title.equals("null")) {
                            // The full reply is passed along so the digest screen receives every
                            // item, not just the first.
                            showDigestNotification(title, story, summary, imageUrl, resultString);
                        }
                    }

                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
        return digests;
    }


    public ArrayList<DigestItem> fetchBreakingNews(String id) {

        ArrayList<DigestItem> digests = new ArrayList<DigestItem>();
        Log.e(">>>>>>>>>>>>>>>>", "?????????????????????? fetchBreakingNews>>"+id);
        try {

            Map<String,Object> params = new LinkedHashMap<>();
            // CATID is a fixed value here rather than AppConfig.versionCode as in the digest
            // request, and ID carries the article id from the alert intent.
            URL url = new URL(AppConfig.articleUrl);
            params.put("APPID", AppConfig.apiSecret);
            params.put("PASSWD", AppConfig.apiKey);
            params.put("CATID", "1025");
            params.put("ID", id);

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String,Object> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            String payLoad = postData.toString();

            URLConnection conn = url.openConnection();

            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(payLoad);
            wr.flush();

            // Get the response

            String line;
            String resultString = "";
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            while ((line = rd.readLine()) != null) {
                resultString += line;
            }
            wr.close();
            rd.close();

            Log.e(">>>>",">>>>>>>"+resultString);

            JSONObject jsonObject = new JSONObject(resultString);
            if (jsonObject.getString("STATUS").equals("1")) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("DATA"));
                digests = new ArrayList<DigestItem>();
                if (jsonArray.length() > 0) {
                    // only the first item is shown
                    for (int i = 0; i < 1; i++) {
                       String title = jsonArray.getJSONObject(i).getString("title");
                        String summary = jsonArray.getJSONObject(i).getString("summary");
                        String imageUrl= jsonArray.getJSONObject(i).getString("images");
                        String link= jsonArray.getJSONObject(i).getString("link");
                        String publishDate= jsonArray.getJSONObject(i).getString("publishdate");
                        String story= jsonArray.getJSONObject(i).getString("story");

                            // Unlike the digest path, no title check is made here, so an article
                            // with an empty title still produces a notification.
                            showBreakingNotification(title, summary, imageUrl, link, publishDate, story, id);

                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
        return digests;
    }

    private void showBreakingNotification(String title, String message, String imageUrl, String url, String date, String story, String id) {

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification opens Alert with the article fields as extras.
        Intent resultIntent = new Intent(this, Alert.class);
        resultIntent.putExtra("TYPE", "breaking_news");
        resultIntent.putExtra("TITLE", title);
        resultIntent.putExtra("MESSAGE", message);
        resultIntent.putExtra("STORY", story);
        resultIntent.putExtra("IMAGE_URL", imageUrl);
        resultIntent.putExtra("URL", url);
        resultIntent.putExtra("DATE", date);

        // A per-article action makes each intent differ under Intent equality. As a result,
        // PendingIntent with request code 0 and FLAG_UPDATE_CURRENT keeps a separate pending
        // intent per article instead of overwriting one alert's extras with another's.
        resultIntent.setAction("ref" + id);


        // The expanded text is the message rendered from HTML after a non-greedy pattern removes
        // img tags, so embedded images are not rendered.
        NotificationCompat.Builder newsBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message.replaceAll("<img.+?>", ""))));

        if (!imageUrl.equals("") && !imageUrl.equals("")) {
            // The image is fetched synchronously on the service thread; a failed download yields a
            // null bitmap.
            newsBuilder.setLargeIcon(loadBitmap(imageUrl, 250, 250));
        }
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        newsBuilder.setContentIntent(resultPendingIntent);
        // The digest notification uses the same id, so each new notification of either kind
        // replaces the one currently shown.
        int notificationId = 1;
        newsBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        newsBuilder.setAutoCancel(true);
        notificationManager.notify(notificationId, newsBuilder.build());


    }

    /**
     * Returns null when the URL is malformed, unreachable or not decodable. The stream is opened
     * twice because the bounds pass consumes it; the second pass decodes with the computed sample
     * size, so only a reduced bitmap is allocated.
     */
    public Bitmap loadBitmap(String url, int width, int height) {
        Bitmap bm = null;
        InputStream is = null;
        try {
            is = new URL(url).openStream();
            // First pass only reads the bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            // After the first pass, options holds outWidth and outHeight, which
            // calculateInSampleSize reads.
            options.inSampleSize = calculateInSampleSize(options, width, height);
            InputStream is2 = new URL(url).openStream();
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeStream(is2, null, options);
            is2.close();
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
     * Chooses the integer factor by which each side is shrunk when decoding. It starts from the
     * smaller side divided by the requested size, rounded, then raises the factor until the shrunk
     * pixel count is at most twice the requested area. Example: 1000 wide by 800 high with 250x250
     * requested gives round(800/250)=3, and 800000/9=88888 is within 125000, so 3 is returned.
     * Images within the requested size get 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            if (width > height)
                inSampleSize = Math.round((float) height / (float) reqHeight);
            else
                inSampleSize = Math.round((float) width / (float) reqWidth);
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down
            // further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // If the ratio rounds to 0 (100 wide by 300 high gives round(100/250)=0), the float
            // division by 0 yields infinity and the loop lifts the factor to 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }


    /**
     * Builds the digest notification from a fixed title and text, expanded with a big picture
     * whose title and summary come from the first item. Tapping it opens DailyNewsNotification
     * with the whole reply in the data extra.
     */
    private void showDigestNotification(String title, String story, String summary, String imgUrl, String result) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(this, DailyNewsNotification.class);
        resultIntent.putExtra("data", result);
        // With no action or other distinguishing data, every digest maps to the same pending
        // intent, and FLAG_UPDATE_CURRENT replaces its data extra with the newest reply.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder digestBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setContentTitle("Rise and Shine")
                        .setContentText("Your digest has arrived");


        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
        // The picture is optional; when imgUrl is empty, the expanded style still shows the title
        // and summary without an image.
        if (!imgUrl.equals("") && !imgUrl.equals(null)) {
            Bitmap bm = loadBitmap(imgUrl, 250, 250);
            digestBuilder.setLargeIcon(bm);
            s.bigPicture(bm);
        }

        s.setBigContentTitle(title);
        s.setSummaryText(summary);
        digestBuilder.setStyle(s);

        digestBuilder.setContentIntent(resultPendingIntent);
        int notificationId = 1;
        digestBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        digestBuilder.setAutoCancel(true);
        notificationManager.notify(notificationId, digestBuilder.build());

    }


}
