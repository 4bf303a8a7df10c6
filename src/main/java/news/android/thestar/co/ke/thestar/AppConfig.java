/*
 * Holds the app's global settings: the server addresses, which setBaseUrl derives from one base
 * address; fixed credentials and date patterns; the section titles and category ids that the tabs
 * and fetches use; and the bundled fonts.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Context;
import android.graphics.Typeface;

public class AppConfig {

    // The Star's news API; a run or a test points it at its own server with setBaseUrl
    public static String siteUrl, adsUrl, digestUrl, articleUrl;

    static {
        // This runs at class load, so all four addresses are set before any code reads them. A
        // later setBaseUrl replaces all four together.
        setBaseUrl("http://127.0.0.1:8080/");
    }

    public static final String apiSecret = "thestar-android";
    public static final String apiKey = "thestar-android-key";
    public static final String authKey = "thestar-android-pass";
    public static final String versionCode = "1";

    /**
     * Matches stored times such as "2026-12-09 18:20:00". Text in this form also sorts in time
     * order.
     */
    public static final String timeFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormat = "yyyy-MM-dd";
    /**
     * A DigestItem whose type equals this value is drawn by NewsListAdapter3 as the header row
     * with the sponsor image.
     */
    public static final String headerType = "header";

    public static final String latestSection = "Latest";
    public static final String corridorsSection = "Corridors of Power";
    public static final String localNewsSection = "Local News";
    public static final String centralSection = "Central";
    public static final String coastSection = "Coast";
    public static final String northEasternSection = "North Eastern";
    public static final String nyanzaSection = "Nyanza";
    public static final String westernSection = "Western";
    public static final String businessSection = "Business";
    public static final String sportsSection = "Sports";
    public static final String lifestyleSection = "Lifestyle";
    public static final String societySection = "Society";
    public static final String opinionsSection = "Opinions";
    public static final String wordIsSection = "Word Is";
    public static final String weekendSection = "Weekend";
    public static final String siasaSection = "Siasa";
    public static final String sasaSection = "Sasa";

    public static final int latestCategoryId = 10;
    public static final int nationalNewsCategoryId = 14;
    public static final int corridorsCategoryId = 15;
    public static final int centralCategoryId = 18;
    public static final int coastCategoryId = 19;
    public static final int northEasternCategoryId = 20;
    public static final int westernCategoryId = 22;
    public static final int nyanzaCategoryId = 23;
    public static final int businessCategoryId = 24;
    public static final int sportsCategoryId = 25;
    public static final int lifestyleCategoryId = 30;
    public static final int societyCategoryId = 31;
    public static final int opinionsCategoryId = 32;
    public static final int wordIsCategoryId = 33;
    public static final int sasaCategoryId = 35;
    public static final int siasaCategoryId = 36;

    public static void setBaseUrl(String baseUrl) {
        siteUrl = baseUrl + "api/";
        adsUrl = baseUrl + "ads";
        digestUrl = baseUrl + "digest";
        articleUrl = baseUrl + "article";
    }

    /**
     * Each call reads the font asset again and builds a new Typeface. These are instance methods,
     * so a caller needs an AppConfig object.
     */
    public Typeface getRegularTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    public Typeface getBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
    }
}
