/*
 * Shows articles one per page in a swipeable pager, reading from the static newsItems list and
 * opening at startPosition, with share and favorite actions in the toolbar. The launching code
 * fills newsItems and startPosition and passes a "category" extra, "news" or "favorites", plus
 * "current" for favorites, which sets the static origin flags. Toggling a favorite updates
 * MainActivity's shared favorites lists, its favorites adapter, its count text and the database,
 * so MainActivity must have run onCreate first. formatRelativeDate turns a timestamp string into
 * an abbreviated span relative to now.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ke.co.thestar.android.news.R;

public class NewsItem extends AppCompatActivity {

    private NewsPagerAdapter pagerAdapter;
    ActionBar actionBar;
    static Context appContext;
    static ViewPager viewPager;
    MenuItem favoriteMenuItem;
    /**
     * Index into newsItems of the article to show first; set before this activity is launched.
     */
    public static int startPosition;
    public static ArrayList<Article> newsItems = new ArrayList<Article>();
    /**
     * Set in onCreate from the intent's category and current extras; being static, they keep their
     * values across instances.
     */
    static boolean fromNewsList = false, fromFavorites = false;
    static TextView storyText;
    public static Html.ImageGetter imageGetter = new HtmlImageGetter();

    FirebaseAnalytics analytics;


    // LIFECYCLE ====================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_item);

        analytics = FirebaseAnalytics.getInstance(this);

        appContext = this;
        // A missing extra makes getStringExtra return null, and the equals call on it throws; the
        // empty catch ignores this, so the flags keep their previous values.
        try {
            if(getIntent().getStringExtra("category").equals("news")){
                fromNewsList = true;
            } else if(getIntent().getStringExtra("category").equals("favorites")){
                fromFavorites = true;
                if(getIntent().getStringExtra("current").equals("true"))
                    fromNewsList = true;
            }
        } catch (Exception e){

        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        pagerAdapter = new NewsPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new NewsPageChangeListener(this));
        // Runs after the adapter is attached, so the pager opens on the tapped article instead of
        // page 0.
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_item, menu);
        favoriteMenuItem = menu.findItem(R.id.favorite);
        // The filled or empty favorite icon depends on whether the article at startPosition has
        // its id in MainActivity.favoriteIds.
        if(MainActivity.favoriteIds.contains(newsItems.get(startPosition).id)){
            favoriteMenuItem.setIcon(R.mipmap.ic_favorited);
        } else {
            favoriteMenuItem.setIcon(R.mipmap.ic_favorite);
        }
        return true;
    }


    // CHOOSE MENU ITEM =============================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow goes through onBackPressed, so the openedItemIndex reset there also
        // applies.
        if (id == android.R.id.home) {

            onBackPressed();
        }

        // Shares the current page's article, with the title as the subject and the link as the
        // text.
        if(item.getItemId() == R.id.menu_item_share){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareUrl = newsItems.get(viewPager.getCurrentItem()).link;
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, newsItems.get(viewPager.getCurrentItem()).title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }

        if(id == R.id.favorite){
            android.widget.Toast toast = new android.widget.Toast(NewsItem.this);
            View custom = LayoutInflater.from(NewsItem.this).inflate(R.layout.favorited_dialog, null);
            toast.setView(custom);
            toast.setDuration(android.widget.Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            TextView favoriteText = custom.findViewById(R.id.favoriteText);
            ImageView image = custom.findViewById(R.id.favorite_icon);
            Calendar calendar = Calendar.getInstance();
            // The current page's id decides the action: removal when it is already a favorite,
            // addition otherwise.
            if(MainActivity.favoriteIds.contains(newsItems.get(viewPager.getCurrentItem()).id)){
                // REMOVE FROM FAVORITES
                favoriteMenuItem.setIcon(R.mipmap.ic_favorite);
                favoriteText.setText("Removed from favorites");
                image.setImageResource(R.mipmap.unfavorite_toast);
                // Delete from database
                MainActivity.newsDatabase.deleteFavorite(MainActivity.favoriteNews.get(MainActivity.favoriteIds.indexOf(newsItems.get(viewPager.getCurrentItem()).id)).id);
                int favoriteIndex = MainActivity.favoriteIds.indexOf(newsItems.get(viewPager.getCurrentItem()).id);
                MainActivity.favoriteNews.remove(favoriteIndex);
                MainActivity.favoriteIds.remove(favoriteIndex);
                MainActivity.favoritesAdapter.notifyDataSetChanged();
                MainActivity.favoritesCountText.setText(MainActivity.favoriteNews.size()+"");
                // When this screen was opened from favorites, its pager adapter is told right away
                // that the favorites list shrank.
                if(getIntent().getStringExtra("category").equals("favorites")){
                    pagerAdapter.notifyDataSetChanged();
                }
            } else {
                // ADD TO FAVORITES
                favoriteText.setText("Added to favorites");
                image.setImageResource(R.mipmap.favorite_toast);
                favoriteMenuItem.setIcon(R.mipmap.ic_favorited);
                // Add to favorites list and database
                MainActivity.favoriteIds.add(newsItems.get(viewPager.getCurrentItem()).id);
                MainActivity.favoriteNews.add(new Article("", newsItems.get(viewPager.getCurrentItem()).id, newsItems.get(viewPager.getCurrentItem()).newsId, newsItems.get(viewPager.getCurrentItem()).eventType, newsItems.get(viewPager.getCurrentItem()).categoryId, newsItems.get(viewPager.getCurrentItem()).title, newsItems.get(viewPager.getCurrentItem()).summary,
                        newsItems.get(viewPager.getCurrentItem()).story, newsItems.get(viewPager.getCurrentItem()).imageUrl, newsItems.get(viewPager.getCurrentItem()).imageTitle, newsItems.get(viewPager.getCurrentItem()).link, newsItems.get(viewPager.getCurrentItem()).publishDate, newsItems.get(viewPager.getCurrentItem()).updatedDate, newsItems.get(viewPager.getCurrentItem()).images, newsItems.get(viewPager.getCurrentItem()).videoId));
                MainActivity.favoritesAdapter.notifyDataSetChanged();
                MainActivity.favoritesCountText.setText(MainActivity.favoriteNews.size()+"");
                MainActivity.newsDatabase.insertFavorite(calendar.getTimeInMillis()+"", newsItems.get(viewPager.getCurrentItem()).id, newsItems.get(viewPager.getCurrentItem()).newsId, newsItems.get(viewPager.getCurrentItem()).eventType, newsItems.get(viewPager.getCurrentItem()).categoryId, newsItems.get(viewPager.getCurrentItem()).title, newsItems.get(viewPager.getCurrentItem()).summary,
                        newsItems.get(viewPager.getCurrentItem()).story, newsItems.get(viewPager.getCurrentItem()).imageUrl, newsItems.get(viewPager.getCurrentItem()).imageTitle, newsItems.get(viewPager.getCurrentItem()).link, newsItems.get(viewPager.getCurrentItem()).publishDate, newsItems.get(viewPager.getCurrentItem()).updatedDate, newsItems.get(viewPager.getCurrentItem()).images, newsItems.get(viewPager.getCurrentItem()).videoId);
            }
            // After either branch this shows the toast, refreshes the favorites adapter, the count
            // and the pager, and returns true so the event is consumed.
            toast.show();
            MainActivity.favoritesAdapter.notifyDataSetChanged();
            MainActivity.favoritesCountText.setText(MainActivity.favoriteNews.size()+"");
            pagerAdapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Resets MainActivity's opened item index before the activity finishes.
        MainActivity.openedItemIndex = 0;
        super.onBackPressed();
    }

    /**
     * Parses date with AppConfig.timeFormat in English and formats the time from now with
     * abbreviated units. When parsing fails the input comes back unchanged, so an unparseable
     * string such as "yesterday" is returned as "yesterday".
     */
    public static String formatRelativeDate(String date){

        // falls back to the unparsed input when the date cannot be parsed
        String relativeDate = date;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.timeFormat, Locale.ENGLISH);
            long timeInMilliseconds;
            Date mDate = sdf.parse(date);
            timeInMilliseconds = mDate.getTime();
            relativeDate = DateUtils.getRelativeTimeSpanString(timeInMilliseconds, System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL).toString();
        } catch (ParseException e) {
            Log.i(">>>>>", "DATE>>>>>>>>>" + e);
        }
        return relativeDate;
    }
}
