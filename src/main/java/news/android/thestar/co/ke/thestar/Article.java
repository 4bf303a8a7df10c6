package news.android.thestar.co.ke.thestar;

import java.util.ArrayList;

public class Article {
    String id;
    String section;
    String category;
    String title;
    String subtitle;
    String author;
    String excerpt;
    String imageUrl = "";
    String sourceName;
    String categoryId;
    String caption;
    String link;
    String videoUrl;

    private boolean favorited = false;
    private int viewCount = 0;

    private ArrayList<SecureUrl> links = new ArrayList<SecureUrl>();
    String publishDate;
    String extra;
    String linkList;


    public Article(String section, String postId, String subtitle, String categoryName, String categoryId, String title, String author, String excerpt, String imageUrl, String caption, String link, String videoUrl, String publishDate, String linkList, String extra) {
        this.section = section;
        this.id = postId;
        this.subtitle = subtitle;
        this.sourceName = categoryName;
        this.categoryId = categoryId;
        this.title = title;
        this.author = author;
        this.excerpt = excerpt;
        this.imageUrl = imageUrl;
        this.caption = caption;
        this.link = link;
        this.videoUrl = videoUrl;
        this.publishDate = publishDate;
        this.linkList = linkList;
        this.extra = extra;
        this.links = parseLinks(this.linkList);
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

    private ArrayList<SecureUrl> parseLinks(String linkList2) {
        ArrayList<SecureUrl> links = new ArrayList<SecureUrl>();
        String[] linkArray = linkList2.split("#");
        for (String s : linkArray) {
            String[] link = s.split("\\|");
            if (link.length > 1)
                links.add(new SecureUrl(link[0], link[1]));
        }
        return links;
    }
}
