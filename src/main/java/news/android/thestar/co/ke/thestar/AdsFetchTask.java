/*
 * Fetches sponsored items for one news page in the background and splices them into the shared
 * lists that MainActivity holds. fetchAds runs on a worker thread, posts a form-encoded request
 * and returns the three caller values plus the raw reply. handleAdsResult then runs on the UI
 * thread, parses the JSON, inserts page ads at positions the server gives and appends article ads
 * to MainActivity.selectedNews. The task must be executed with an Integer[] of category id, page
 * position and selected tab.
 */
package news.android.thestar.co.ke.thestar;

import android.os.AsyncTask;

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

class AdsFetchTask extends AsyncTask {


    @Override
    public Object doInBackground(Object[] params) {
        // The raw cast works because execute is called with an Integer[], which arrives here
        // unchanged as the varargs array; any other array type would throw ClassCastException.
        return fetchAds((Integer[]) params);
    }

    @Override
    public void onPostExecute(Object result) {
        // Runs on the UI thread, which is why the shared lists and adapters may be touched in
        // handleAdsResult. A null result from a failed fetch is passed through and handled there.
        handleAdsResult((ArrayList<String>) result);
    }

    @Override
    public void onPreExecute() {
    }

    public ArrayList<String> fetchAds(Integer... params) {

        // Slots 0 to 2 echo the caller's values as strings so the UI-thread handler knows which
        // page to update, and slot 3 will hold the reply body. These reads sit outside the try, so
        // fewer than three params throws instead of yielding null.
        ArrayList<String> res = new ArrayList<String>();
        res.add(""+params[0]);//0
        res.add(""+params[1]);//1
        res.add(""+params[2]);//2


        {
            try {
                // LinkedHashMap keeps the keys in insertion order, so the body is always APPID,
                // PASSWD, CATID. Each key and value is UTF-8 URL-encoded and joined with & and =,
                // giving form-encoded text.
                Map<String,Object> dataParams = new LinkedHashMap<>();

                URL url = new URL(AppConfig.adsUrl);
                dataParams.put("APPID", AppConfig.apiSecret);
                dataParams.put("PASSWD", AppConfig.apiKey);
                dataParams.put("CATID", AppConfig.versionCode);

                StringBuilder urlData = new StringBuilder();
                for (Map.Entry<String,Object> param : dataParams.entrySet()) {
                    if (urlData.length() != 0) urlData.append('&');
                    urlData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    urlData.append('=');
                    urlData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                String payLoad = urlData.toString();

                URLConnection conn = url.openConnection();

                // Enabling output makes the connection send the body as a POST. The body must be
                // written before getInputStream is called, which sends the request and waits for
                // the reply.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(payLoad);
                wr.flush();

                // Get the response

                String line;
                String resultString = "";
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // readLine drops line breaks, so a multi-line reply is joined into one string;
                // JSON parsing does not need them.
                while((line = rd.readLine()) != null){
                    resultString += line;
                }
                wr.close();
                rd.close();
                res.add(resultString);

            } catch (Exception e) {

                // Any network or encoding failure discards the echoed values as well, so the
                // handler sees null.
                res = null;

            }
        }

        return res;

    }

    public void handleAdsResult(ArrayList<String> res) {
        super.onPostExecute(res);
        try {
            // A null res or a missing slot 3 throws here and is caught below, so a failed fetch
            // changes nothing.
            JSONObject jsonObject = new JSONObject(res.get(3));
            // Only status 1 inserts anything; any other status leaves the lists untouched.
            if (jsonObject.getInt("status")==1) {
                JSONArray jsonArray= new JSONArray(jsonObject.getString("ads"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    String id = jsonArray.getJSONObject(i).getString("id");
                    String nid = jsonArray.getJSONObject(i).getString("nid");
                    String categoryId = jsonArray.getJSONObject(i).getString("category_id");
                    String title = jsonArray.getJSONObject(i).getString("title");
                    String summary = jsonArray.getJSONObject(i).getString("summary");

                    String story = jsonArray.getJSONObject(i).getString("story");
                    String image = jsonArray.getJSONObject(i).getString("image");
                    String link = jsonArray.getJSONObject(i).getString("link");
                    String videoId = jsonArray.getJSONObject(i).getString("youtube_video_id");
                    String index = jsonArray.getJSONObject(i).getString("index");
                    // res.get(1) is the page position and picks that page's article list.
                    // add(index, ...) shifts later items, so each ad's index applies to the list
                    // as it stands after the earlier ads went in. For example, with ads at 2 and
                    // 5, index 5 counts the first ad. An index past the list size throws, which
                    // skips the remaining ads and the whole article_ads loop.
                    MainActivity.categoryNewsLists.get(Integer.valueOf(res.get(1))).add(Integer.valueOf(index), new Article("ad", id, nid, "", categoryId, title, summary, story, image, "", link, "", "","",videoId));
                    // The category adapter and the section adapter for the same page are both
                    // refreshed after every insertion, so their views match the list.
                    MainActivity.categoryAdapters.get(Integer.valueOf(res.get(1))).notifyDataSetChanged();
                    MainActivity.sectionAdapters.get(Integer.valueOf(res.get(1))).notifyDataSetChanged();

                }
                JSONArray jsonArray2 = new JSONArray(jsonObject.getString("article_ads"));
                for (int i = 0; i < jsonArray2.length(); i++) {

                    String id = jsonArray2.getJSONObject(i).getString("id");
                    String nid = jsonArray2.getJSONObject(i).getString("nid");
                    String categoryId = jsonArray2.getJSONObject(i).getString("category_id");
                    String title = jsonArray2.getJSONObject(i).getString("title");
                    String summary = jsonArray2.getJSONObject(i).getString("summary");

                    String story = jsonArray2.getJSONObject(i).getString("story");
                    String image = jsonArray2.getJSONObject(i).getString("image");
                    String link = jsonArray2.getJSONObject(i).getString("link");
                    String videoId = jsonArray2.getJSONObject(i).getString("youtube_video_id");
                    String index = jsonArray2.getJSONObject(i).getString("index");
                    // Article ads are appended to the end of the shared selectedNews list rather
                    // than placed at a position.
                    MainActivity.selectedNews.add(new Article("ad", id, nid, "", categoryId, title, summary, story, image, "", link, "", "","",videoId));

                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
