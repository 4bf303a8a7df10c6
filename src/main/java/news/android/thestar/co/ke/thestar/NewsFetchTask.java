/*
 * Downloads the latest stories for one section in the background, stores them in the local news
 * database and refreshes the visible page from it. fetchSection runs on a worker thread and
 * returns the three caller values plus the raw JSON reply, or null on any failure.
 * handleSectionResult runs on the UI thread and inserts each story. If the user is still on the
 * same tab, it reloads the page from the database and starts an AdsFetchTask with the same three
 * values.
 */
package news.android.thestar.co.ke.thestar;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsFetchTask extends AsyncTask {
    /**
     * Category id of the request, kept so the spinner can still be located when the fetch fails
     * and res is null.
     */
    private int sectionId;

    @Override
    public Object doInBackground(Object[] args) {
        // Expects an Integer[] of category id, page position and selected tab, as passed by
        // SectionLoadRunnable and SectionRefreshListener.
        return fetchSection((Integer[]) args);
    }

    @Override
    public void onPostExecute(Object result) {
        handleSectionResult((ArrayList<String>) result);
    }

    @Override
    public void onPreExecute() {
    }


    public ArrayList<String> fetchSection(Integer... args) {
        sectionId = args[0];
        ArrayList<String> res = null;


        try {
            // Unlike in AdsFetchTask, the echo slots are filled inside the try, so a short args
            // array also ends in a null result.
            res = new ArrayList<>();
            res.add(""+args[0]);
            res.add(""+args[1]);
            res.add(""+args[2]);

            // the request always starts from id 0
            String lastId = "0";

            Cursor c = MainActivity.newsDatabase.queryNewsByCategory(""+args[0]);
            if (c.getCount() != 0) {
                c.moveToFirst();
                c.getString(c.getColumnIndex("id"));
            }
            c.close();


            {

                // Form fields go in insertion order: user_pass, section_id, last_id. Each is UTF-8
                // URL-encoded and joined with & and =.
                Map<String, Object> params = new LinkedHashMap<>();
                URL url = new URL(AppConfig.siteUrl + "fetch_news");
                params.put("user_pass", AppConfig.authKey);
                params.put("section_id", args[0]);
                params.put("last_id", lastId);

                StringBuilder postData = new StringBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                String payLoad = postData.toString();

                URLConnection conn = url.openConnection();

                // Enabling output turns the request into a POST carrying the form body, which is
                // flushed before the response stream is opened.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(payLoad);
                wr.flush();

                // Get the response
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                String resultString = "";
                while ((line = rd.readLine()) != null) {
                    resultString += line;
                }
                wr.close();
                rd.close();
                // Slot 3 holds the whole reply, with the line breaks removed by readLine.
                res.add(resultString);

            }

        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }


    public void handleSectionResult(ArrayList<String> res) {
        super.onPostExecute(res);
        Log.i(">>>>", ">>>>RES: " + res);
        if (res == null) {
            try {
                // With no result there is no page position in res, so the position is recovered
                // from the category id. indexOf returns -1 when the pages were rebuilt for another
                // section, and the resulting exception is swallowed.
                if (MainActivity.refreshLayouts != null)
                    MainActivity.refreshLayouts.get(MainActivity.pageCategoryIds.indexOf(sectionId)).setRefreshing(false);

            } catch (Exception e) {
            }
            Log.i(">>>>", ">>>>RES is null: " + res);
        } else {
            try {

                JSONObject jsonObject = new JSONObject(res.get(3));
                String status = jsonObject.getString("status");
                // The status is compared as text, so only "1" stores stories; anything else just
                // stops the spinner.
                if (status.equals("1")) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Both id and nid are taken from the nid field.
                        String id = jsonArray.getJSONObject(i).getString("nid");
                        String nid = jsonArray.getJSONObject(i).getString("nid");
                        String eventType = jsonArray.getJSONObject(i).getString("event_type");
                        String categoryId = jsonArray.getJSONObject(i).getString("category_id");
                        String title = jsonArray.getJSONObject(i).getString("title");
                        String summary = jsonArray.getJSONObject(i).getString("summary");
                        String story = jsonArray.getJSONObject(i).getString("story");
                        String imageUrl = jsonArray.getJSONObject(i).getString("image_url");
                        String imageTitle = jsonArray.getJSONObject(i).getString("image_title");
                        String link = jsonArray.getJSONObject(i).getString("link");
                        String publishdate = jsonArray.getJSONObject(i).getString("publishdate");
                        String updateDate = jsonArray.getJSONObject(i).getString("updateddate");
                        String images = jsonArray.getJSONObject(i).getString("images");
                        String videoId = jsonArray.getJSONObject(i).getString("youtube_video_id");

                        // Each story goes to the database first, and the page is rebuilt from the
                        // database afterwards, so the screen reflects stored rows rather than this
                        // reply directly.
                        MainActivity.newsDatabase.insertNews(id, nid, eventType, categoryId, title, summary, story, imageUrl, imageTitle, link, publishdate, updateDate, images, videoId);

                    }

                    try {

                        // res.get(2) is the tab that was selected when the fetch began. If the
                        // user has since switched tabs, the data stays stored but the page is not
                        // reloaded and no ads are requested.
                        if (MainActivity.selectedTab == Integer.valueOf(res.get(2))) {
                            // load the category from the database
                            MainActivity.loadCategory(res.get(0), Integer.valueOf(res.get(1)));
                            // fetch ads for the section
                            AdsFetchTask task = new AdsFetchTask();
                            // Ads are requested only after the stories are in place, since
                            // AdsFetchTask inserts ads at positions within this page's list.
                            task.execute(new Integer[]{Integer.valueOf(res.get(0)), Integer.valueOf(res.get(1)), Integer.valueOf(res.get(2))});
                        }

                        // The spinner for page position res.get(1) is stopped whether or not the
                        // reload succeeded; the catch repeats this for the failure path.
                        MainActivity.refreshLayouts.get(Integer.valueOf(res.get(1))).setRefreshing(false);
                    } catch (Exception e) {
                        MainActivity.refreshLayouts.get(Integer.valueOf(res.get(1))).setRefreshing(false);
                        e.printStackTrace();
                    }

                } else {
                    MainActivity.refreshLayouts.get(Integer.valueOf(res.get(1))).setRefreshing(false);
                }

            } catch (Exception e) {
                try {
                    // This outer catch covers malformed JSON. refreshLayouts may not exist yet,
                    // hence the null check and the swallowed inner exception.
                    if (MainActivity.refreshLayouts != null)
                        MainActivity.refreshLayouts.get(Integer.valueOf(res.get(1))).setRefreshing(false);

                } catch (Exception ex) {
                }
                e.printStackTrace();

            }
        }

    }
}
