// Stand-in for The Star's news API, which can't be reached from here: a small HTTP server on
// 127.0.0.1 that answers the app's requests from the sample data in data/sample-news.json.
// Its routes follow AppConfig.setBaseUrl; "{base}" in the data becomes this server's address.
package ke.co.thestar.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsApiServer {

    private final HttpServer server;
    private final JSONObject sample;
    private final byte[] blankImage;
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public NewsApiServer() throws IOException, JSONException {
        sample = new JSONObject(new String(read("/sample-news.json"), StandardCharsets.UTF_8));
        blankImage = read("/blank.png");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    // Starts the server and answers its base address, for AppConfig.setBaseUrl
    public String start() {
        server.start();
        return base();
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (path.startsWith("/images/")) {
                body = blankImage;
                type = "image/png";
            } else {
                String answer;
                switch (path) {
                    case "/api/fetch_news": answer = fetchNews(form); break;
                    case "/api/register_token": answer = registerToken(form); break;
                    case "/ads": answer = ads(); break;
                    case "/digest": answer = digest(); break;
                    case "/article": answer = article(form); break;
                    default: exchange.sendResponseHeaders(404, -1); exchange.close(); return;
                }
                body = answer.replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // section_id picks the category; only articles newer than last_id are sent
    private String fetchNews(Map<String, String> form) throws JSONException {
        JSONArray data = new JSONArray();
        long lastId = Long.parseLong(form.getOrDefault("last_id", "0"));
        for (JSONObject article : articles()) {
            if (article.getString("category_id").equals(form.get("section_id")) && Long.parseLong(article.getString("nid")) > lastId) {
                data.put(article);
            }
        }
        return new JSONObject().put("status", "1").put("data", data).toString();
    }

    private String registerToken(Map<String, String> form) throws JSONException {
        String token = form.getOrDefault("token", "");
        if (!token.isEmpty()) {
            tokens.add(token);
        }
        return new JSONObject().put("status", token.isEmpty() ? 0 : 1).toString();
    }

    private String ads() throws JSONException {
        return new JSONObject().put("status", 1).put("ads", sample.getJSONArray("ads"))
                .put("article_ads", sample.getJSONArray("article_ads")).toString();
    }

    // The newest articles, each with its category's name, a brief and one image address
    private String digest() throws JSONException {
        List<JSONObject> newest = articles();
        newest.sort((a, b) -> b.optString("publishdate").compareTo(a.optString("publishdate")));
        JSONArray data = new JSONArray();
        for (JSONObject article : newest.subList(0, Math.min(sample.getInt("digest_size"), newest.size()))) {
            JSONObject row = new JSONObject(article.toString());
            row.put("id", article.getString("nid"));
            row.put("category_name", sample.getJSONObject("categories").optString(article.getString("category_id")));
            row.put("brief", article.getString("summary"));
            row.put("images", firstImage(article));
            data.put(row);
        }
        return new JSONObject().put("status", "1").put("data", data).put("ad", sample.getJSONObject("sponsor")).toString();
    }

    private String article(Map<String, String> form) throws JSONException {
        for (JSONObject article : articles()) {
            if (article.getString("nid").equals(form.get("ID"))) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"title", "summary", "story", "link", "publishdate"}) {
                    row.put(key, article.getString(key));
                }
                row.put("images", firstImage(article));
                return new JSONObject().put("STATUS", "1").put("DATA", new JSONArray().put(row)).toString();
            }
        }
        return new JSONObject().put("STATUS", "0").toString();
    }

    private static String firstImage(JSONObject article) throws JSONException {
        String imageUrl = article.getString("image_url");
        return imageUrl.isEmpty() ? article.getString("images").split("\\|")[0] : imageUrl;
    }

    private List<JSONObject> articles() throws JSONException {
        JSONArray array = sample.getJSONArray("articles");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = NewsApiServer.class.getResourceAsStream(resource)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
