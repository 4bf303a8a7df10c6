/*
 * Keeps articles in a SQLite file with two tables, news and favorites. Both share the article
 * columns, and favorites adds an "added" column. open must run before any insert, query or delete,
 * because the database field stays null until then. Both inserts replace a row with the same id,
 * so storing an article again updates it instead of failing. The queries return open Cursors that
 * the caller has to close.
 */
package news.android.thestar.co.ke.thestar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stored articles by category, and the favourites with the time each was added.
 */
public class NewsDatabase {

    private static final String DATABASE_NAME = "thestar_news.db";
    private static final int DATABASE_VERSION = 1;
    private static final String NEWS_TABLE = "news";
    private static final String FAVORITES_TABLE = "favorites";
    /**
     * id is the primary key in both tables, and it is the key that CONFLICT_REPLACE matches on.
     */
    private static final String ARTICLE_COLUMNS = "id TEXT PRIMARY KEY, nid TEXT, event_type TEXT, category_id TEXT, title TEXT, summary TEXT, story TEXT, image_url TEXT, image_title TEXT, link TEXT, publishdate TEXT, updateddate TEXT, images TEXT, youtube_video_id TEXT";

    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public NewsDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void insertNews(String id, String nid, String eventType, String categoryId, String title, String summary, String story, String imageUrl, String imageTitle, String link, String publishDate, String updatedDate, String images, String videoId) {
        ContentValues values = articleValues(id, nid, eventType, categoryId, title, summary, story, imageUrl, imageTitle, link, publishDate, updatedDate, images, videoId);
        // Calling this twice with id "5" leaves a single row, which holds the values from the
        // second call.
        database.insertWithOnConflict(NEWS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor queryNewsByCategory(String categoryId) {
        // publishdate is TEXT, so it sorts as a string. With "yyyy-MM-dd HH:mm:ss" values that
        // gives newest first.
        return database.query(NEWS_TABLE, null, "category_id = ?", new String[]{categoryId}, null, null, "publishdate DESC");
    }

    public void insertFavorite(String addedTime, String id, String nid, String eventType, String categoryId, String title, String summary, String story, String imageUrl, String imageTitle, String link, String publishDate, String updatedDate, String images, String videoId) {
        ContentValues values = articleValues(id, nid, eventType, categoryId, title, summary, story, imageUrl, imageTitle, link, publishDate, updatedDate, images, videoId);
        // The added time goes into an INTEGER column, and SQLite's type affinity stores a numeric
        // string as an integer.
        values.put("added", addedTime);
        database.insertWithOnConflict(FAVORITES_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor queryFavorites() {
        // Ascending order by added lists the oldest favourite first, so the drawer keeps the order
        // in which articles were starred.
        return database.query(FAVORITES_TABLE, null, null, null, null, null, "added");
    }

    public void deleteFavorite(String id) {
        // If no row has this id, nothing is deleted and no error is raised.
        database.delete(FAVORITES_TABLE, "id = ?", new String[]{id});
    }

    /**
     * The keys must match the column names in ARTICLE_COLUMNS.
     */
    private ContentValues articleValues(String id, String nid, String eventType, String categoryId, String title, String summary, String story, String imageUrl, String imageTitle, String link, String publishDate, String updatedDate, String images, String videoId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("nid", nid);
        values.put("event_type", eventType);
        values.put("category_id", categoryId);
        values.put("title", title);
        values.put("summary", summary);
        values.put("story", story);
        values.put("image_url", imageUrl);
        values.put("image_title", imageTitle);
        values.put("link", link);
        values.put("publishdate", publishDate);
        values.put("updateddate", updatedDate);
        values.put("images", images);
        values.put("youtube_video_id", videoId);
        return values;
    }

    /**
     * SQLiteOpenHelper calls onCreate on the first getWritableDatabase when the file does not
     * exist yet.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + NEWS_TABLE + " (" + ARTICLE_COLUMNS + ")");
            // The favorites table is the news layout with "added" placed in front.
            db.execSQL("CREATE TABLE " + FAVORITES_TABLE + " (added INTEGER, " + ARTICLE_COLUMNS + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
