/*
 * Builds a URL-encoded form from the shared pass, the user id and the token, posts it to
 * register_token under AppConfig.siteUrl, reads the whole reply and returns its integer status
 * field. Network failures reach the caller as IOException, and a reply that isn't JSON or has no
 * status reaches it as JSONException.
 */
package news.android.thestar.co.ke.thestar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends this install's push token to The Star's API.
 */
public class ApiClient {

    // Answers the API's status: 1 when the token was stored
    public static int sendRequest(String userId, String token) throws IOException, JSONException {
        // A LinkedHashMap keeps insertion order, so the body is always
        // user_pass=…&user_id=…&token=….
        Map<String, Object> params = new LinkedHashMap<>();
        URL url = new URL(AppConfig.siteUrl + "register_token");
        params.put("user_pass", AppConfig.authKey);
        params.put("user_id", userId);
        params.put("token", token);

        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // An '&' goes only between pairs, so no separator comes before the first pair.
            if (postData.length() != 0) postData.append('&');
            postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            postData.append('=');
            // String.valueOf turns a null user id or token into the text "null" instead of
            // throwing.
            postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }

        URLConnection conn = url.openConnection();
        // Enabling output lets the connection send a body, and for HTTP that makes the request a
        // POST.
        conn.setDoOutput(true);
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(postData.toString());
        wr.flush();

        // The response lines are joined with no line breaks, which does not change how the JSON
        // parses.
        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = rd.readLine()) != null) {
            result.append(line);
        }
        wr.close();
        rd.close();
        // getInt throws JSONException when "status" is missing or is not a number.
        return new JSONObject(result.toString()).getInt("status");
    }
}
