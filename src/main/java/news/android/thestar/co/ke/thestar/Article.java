/*
 * Holds one news or sponsored item and works out its display image. The constructor copies the
 * passed fields, parses the images string into SecureUrl pairs and, when the normalized image URL
 * comes out empty, falls back to the URL of the first parsed pair. The favorited flag is the only
 * mutable state beyond the plain fields.
 */
package news.android.thestar.co.ke.thestar;

import java.util.ArrayList;

public class Article {
    String id;
    String section;
    String category;
    String title;
    String newsId;
    String summary;
    String story;
    String imageUrl = "";
    String eventType;
    String categoryId;
    String imageTitle;
    String link;
    String publishDate;

    /**
     * Changed only through setFavorited; the adapters also check MainActivity.favoriteIds, so
     * false here does not by itself mean the article is not a favorite.
     */
    private boolean favorited = false;
    private int viewCount = 0;

    private ArrayList<SecureUrl> links = new ArrayList<SecureUrl>();
    String updatedDate;
    String videoId;
    String images;


    public Article(String section, String id, String newsId, String eventType, String categoryId, String title, String summary, String story, String imageUrl, String imageTitle, String link, String publishDate, String updatedDate, String images, String videoId) {
        this.section = section;
        this.id = id;
        this.newsId = newsId;
        this.eventType = eventType;
        this.categoryId = categoryId;
        this.title = title;
        this.summary = summary;
        this.story = story;
        this.imageUrl = imageUrl;
        this.imageTitle = imageTitle;
        this.link = link;
        this.publishDate = publishDate;
        this.updatedDate = updatedDate;
        this.images = images;
        this.videoId = videoId;
        // parseLinks must run before the fallback below, which reads links; images must be
        // non-null because it is split.
        this.links = parseLinks(this.images);
        // imageUrl must be non-null because it is trimmed; an empty result after normalization
        // triggers the fallback to the first parsed link.
        this.imageUrl = SecureUrl.normalizeUrl(imageUrl.trim());
        if (this.imageUrl.equals("") && links.size() > 0) {
            this.imageUrl = links.get(0).getUrl();
        }
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    private ArrayList<SecureUrl> parseLinks(String images) {
        ArrayList<SecureUrl> links = new ArrayList<SecureUrl>();
        // Example: "a|b#c|d#e" splits into "a|b", "c|d" and "e"; the last has only one part and is
        // skipped, so two SecureUrl objects are built, (a, b) and (c, d).
        String[] linkArray = images.split("#");
        for (String s : linkArray) {
            // The pipe is escaped because split takes a regular expression, in which a bare pipe
            // means alternation.
            String[] link = s.split("\\|");
            if (link.length > 1)
                links.add(new SecureUrl(link[0], link[1]));
        }
        return links;
    }
}
