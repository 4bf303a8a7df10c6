/*
 * Holds one row of the daily digest. The constructor takes the full item record but keeps only the
 * type, sponsor image, title, image address and brief, which are the fields NewsListAdapter3
 * shows.
 */
package news.android.thestar.co.ke.thestar;

public class DigestItem {
    String type;
    String sponsorImage;
    String title;
    String imageUrl;
    String brief;

    public DigestItem(String type, String sponsorImage, String id, String newsId, String eventType, String categoryId, String title, String summary, String story, String imageUrl, String imageTitle, String link, String publishDate, String updatedDate, String images, String videoId, String brief) {
        this.type = type;
        this.sponsorImage = sponsorImage;
        this.title = title;
        this.imageUrl = imageUrl;
        this.brief = brief;
    }
}
