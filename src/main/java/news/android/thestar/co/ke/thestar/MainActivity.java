/*
 * Runs the main news screen. It has a swipeable pager of category pages with scrollable tabs, a
 * left drawer of category buttons, and a right drawer listing favorites loaded from the local
 * database. onCreate wires the views, restores the text-size preference, loads favorites into
 * static lists, builds three pages, attaches listeners and, when online, syncs the stored push
 * token. Much of the state is static (pager, adapter lists, favorites, database handle, context)
 * so that NewsItem and refresh code can reach it, and it is only usable after onCreate has run.
 * loadCategory refills one page's list from the database and stops that page's refresh spinner.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import ke.co.thestar.android.news.R;

public class MainActivity extends AppCompatActivity{

    /**
     * Drawer category buttons and their labels; selectedButton and selectedLabel hold the pair
     * that is currently highlighted.
     */
    LinearLayout homeButton, localNewsButton, businessButton, sportsButton, lifestyleButton, societyButton, opinionsButton, wordIsButton, weekendButton, selectedButton;
    TextView homeLabel, localNewsLabel, businessLabel, sportsLabel, lifestyleLabel, societyLabel, opinionsLabel, wordIsLabel, weekendLabel, selectedLabel, titleText;
    public static ViewPager viewPager;
    static SectionPagerAdapter pagerAdapter;
    /**
     * The initializer is overwritten in onCreate by the saved preference, which defaults to false.
     */
    static boolean isLargeText = true;
    static int selectedTab;
    static int openCategory;
    /**
     * fragments, pageTitles and pageCategoryIds are parallel lists: the same index gives a page's
     * fragment, its tab title and its category id, so they must always grow together.
     */
    static List<Fragment> fragments = new ArrayList<>();
    public static List<String> pageTitles = new ArrayList<>();
    public static ArrayList<Integer> pageCategoryIds = new ArrayList<>();
    static ArrayList<Article> tempNews;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    static Context appContext;
    static Toolbar toolbar;
    static ActionBar actionBar;
    DrawerLayout drawerLayout, secondDrawerLayout;
    View stripView;
    RelativeLayout drawerOpenView, drawerClosedView;
    ImageView toggleViewButton, backButton, logoImage;
    TabLayout tabLayout;
    public static TextView favoritesCountText;
    /**
     * NewsItem resets this to 0 when its back action runs.
     */
    public static int openedItemIndex = 0;
    /**
     * favoriteNews and favoriteIds are parallel: index i of favoriteIds is the id of
     * favoriteNews.get(i), and NewsItem removes from both at the index found with
     * favoriteIds.indexOf.
     */
    public static ArrayList<Article> favoriteNews, selectedNews;
    /**
     * Per-page slots indexed by page position, pre-filled with nulls in onCreate; loadCategory
     * reads the slot at its index from each of these lists.
     */
    public static ArrayList<ArrayList<Article>> categoryNewsLists, sectionNewsLists;
    public static ArrayList<NewsListAdapter> categoryAdapters;
    public static ArrayList<NewsListAdapter2> sectionAdapters;
    static ArrayList<SwipeRefreshLayout> refreshLayouts;
    public static FavoritesAdapter favoritesAdapter;
    /**
     * Opened in onCreate and shared with other classes for favorite and category queries.
     */
    public static NewsDatabase newsDatabase;
    public static ArrayList<String> favoriteIds;
    static ListView listView;
    static View contentView;

    public static String fcmToken;

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        analytics = FirebaseAnalytics.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must be set before isNetworkAvailable runs, since that static method reads its context
        // from here.
        appContext = this;
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Kept as the anchor view for the offline Snackbar in isNetworkAvailable.
        contentView = findViewById(android.R.id.content);
        // The custom action bar view holds the logo, the title, the favorites count and the views
        // that open and close the favorites drawer.
        View customView = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        actionBar.setCustomView(customView);
        logoImage = customView.findViewById(R.id.logo);

        prefs = getSharedPreferences("exampleDEVStarNewsAppPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        drawerClosedView = customView.findViewById(R.id.drawerClosed);
        drawerOpenView = customView.findViewById(R.id.drawerOpen);
        favoritesCountText = customView.findViewById(R.id.favoritesNumberTextView);
        backButton = customView.findViewById(R.id.back);
        toggleViewButton = customView.findViewById(R.id.toggle_view);
        titleText = customView.findViewById(R.id.title);
        titleText.setVisibility(View.GONE);
        titleText.setTypeface(new AppConfig().getRegularTypeface(this), Typeface.BOLD);
        // Only the closed-drawer view shows at start; the open-drawer view stays hidden.
        drawerOpenView.setVisibility(View.GONE);
        selectedTab = 0;

        // The toggle shows the size a tap would switch to: when large text is saved, the "small"
        // icon appears, and the other way round.
        isLargeText = prefs.getBoolean("is_large", false);

        if(isLargeText){
            toggleViewButton.setImageResource(R.drawable.small);
        } else {
            toggleViewButton.setImageResource(R.drawable.large);
        }

        viewPager = findViewById(R.id.container);
        homeButton = findViewById(R.id.home);
        localNewsButton = findViewById(R.id.localNews);
        businessButton = findViewById(R.id.business);
        sportsButton = findViewById(R.id.sports);
        lifestyleButton = findViewById(R.id.lifestyle);
        societyButton = findViewById(R.id.society);
        opinionsButton = findViewById(R.id.opinions);
        wordIsButton = findViewById(R.id.wordIs);
        weekendButton = findViewById(R.id.weekend);
        homeLabel = findViewById(R.id.homeText);
        localNewsLabel = findViewById(R.id.localNewsText);
        businessLabel = findViewById(R.id.businessText);
        sportsLabel = findViewById(R.id.sportsText);
        lifestyleLabel = findViewById(R.id.lifestyleText);
        societyLabel = findViewById(R.id.societyText);
        opinionsLabel = findViewById(R.id.opinionsText);
        wordIsLabel = findViewById(R.id.wordIsText);
        weekendLabel = findViewById(R.id.weekendText);

        tabLayout = findViewById(R.id.tabs);
        drawerLayout = findViewById(R.id.drawer_layout);
        secondDrawerLayout = findViewById(R.id.drawer_layout2);
        stripView = findViewById(R.id.strip);

        LinearLayout statusBarView = findViewById(R.id.gg);
        // Posting queues the padding runnable on the view's message queue, so it runs after
        // onCreate returns instead of during it.
        statusBarView.post(new StatusBarPaddingRunnable(this));

        // OPEN RIGHT DRAWER (FAVORITES)
        drawerClosedView.setOnClickListener(new OpenRightDrawerClickListener(this));

        // CLOSE RIGHT DRAWER (FAVORITES)
        drawerOpenView.setOnClickListener(new CloseRightDrawerClickListener(this));

        favoritesCountText = customView.findViewById(R.id.favoritesNumberTextView);

        // SWAP RIGHT DRAWER
        backButton.setOnClickListener(new OpenRightDrawerSwapClickListener(this));

        // The favorites drawer and the categories drawer each get their own toggle; syncState
        // matches each indicator to its drawer's current open state.
        ActionBarDrawerToggle favoritesDrawerToggle = new MainDrawerToggle(this, this, secondDrawerLayout, findViewById(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        secondDrawerLayout.setDrawerListener(favoritesDrawerToggle);
        favoritesDrawerToggle.syncState();

        ActionBarDrawerToggle categoriesDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(categoriesDrawerToggle);
        categoriesDrawerToggle.syncState();

        // DATABASE HELPER CLASS
        newsDatabase = new NewsDatabase(this);
        // Has to be open before queryFavorites below and before any later loadCategory call.
        newsDatabase.open();

        // The static lists are replaced here because statics outlive an activity instance, so data
        // left by an earlier instance is dropped.
        fragments = new ArrayList<Fragment>();
        pageTitles = new ArrayList<String>();
        pageCategoryIds = new ArrayList<Integer>();
        favoriteNews = new ArrayList<Article>();
        favoriteIds = new ArrayList<String>();
        categoryNewsLists = new ArrayList<ArrayList<Article>>();
        sectionNewsLists = new ArrayList<ArrayList<Article>>();
        selectedNews = new ArrayList<Article>();
        categoryAdapters = new ArrayList<NewsListAdapter>();
        sectionAdapters = new ArrayList<NewsListAdapter2>();
        refreshLayouts = new ArrayList<SwipeRefreshLayout>();

        // Five null slots let each page index address its own entry with get or set; a slot must
        // be filled before loadCategory uses that index.
        for(int i = 0; i < 5; i++){
            categoryNewsLists.add(null);
            categoryAdapters.add(null);
            sectionAdapters.add(null);
            refreshLayouts.add(null);
        }

        // LOAD FAVORITE NEWS ITEM
        Cursor cursor = newsDatabase.queryFavorites();
        // On an empty cursor isAfterLast is already true, so the loop adds nothing and favorites
        // stay empty.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String newsId = cursor.getString(cursor.getColumnIndex("nid"));
            String eventType = cursor.getString(cursor.getColumnIndex("event_type"));
            String categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String summary = cursor.getString(cursor.getColumnIndex("summary"));
            String story = cursor.getString(cursor.getColumnIndex("story"));
            String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
            String imageTitle = cursor.getString(cursor.getColumnIndex("image_title"));
            String link = cursor.getString(cursor.getColumnIndex("link"));
            String publishDate = cursor.getString(cursor.getColumnIndex("publishdate"));
            String updatedDate = cursor.getString(cursor.getColumnIndex("updateddate"));
            String images = cursor.getString(cursor.getColumnIndex("images"));
            String youtubeVideoId = cursor.getString(cursor.getColumnIndex("youtube_video_id"));
            // The id is added at the same position as its Article, which keeps favoriteIds and
            // favoriteNews aligned.
            favoriteIds.add(id);
            favoriteNews.add(new Article("news", id, newsId, eventType, categoryId, title, summary, story, imageUrl, imageTitle, link, publishDate, updatedDate, images, youtubeVideoId));
            cursor.moveToNext();
        }

        ListView favoritesListView = findViewById(R.id.favoritesListView);
        favoritesAdapter = new FavoritesAdapter(MainActivity.this, favoriteNews);
        favoritesListView.setAdapter(favoritesAdapter);
        // The cursor's row count equals the number of favorites just added; for example, 4 rows
        // show "4".
        favoritesCountText.setText(cursor.getCount()+"");
        cursor.close();

        // SELECTED CATEGORY AT FIRST OPENING
        openCategory = AppConfig.latestCategoryId;
        selectedButton = homeButton;
        selectedLabel = homeLabel;
        selectedButton.setBackgroundColor(getResources().getColor(R.color.openCategoryColor));
        selectedLabel.setTextColor(getResources().getColor(R.color.openCategoryTextColor));

        // MAIN CATEGORIES
        fragments.add(new NewsFragment());
        pageTitles.add(AppConfig.latestSection);
        pageCategoryIds.add(AppConfig.latestCategoryId);

        fragments.add(new NewsFragment());
        pageTitles.add("National News");
        pageCategoryIds.add(AppConfig.nationalNewsCategoryId);

        fragments.add(new NewsFragment());
        pageTitles.add(AppConfig.corridorsSection);
        pageCategoryIds.add(AppConfig.corridorsCategoryId);

        stripView.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        actionBar.setDisplayUseLogoEnabled(true);

        // VIEW PAGER ADAPTER
        pagerAdapter = new SectionPagerAdapter(this, getSupportFragmentManager());
        // The adapter is created only after the page lists are filled.
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(Color.LTGRAY, Color.WHITE);

        // Keeps two pages on each side of the visible one alive; with three pages, all of them
        // stay created.
        viewPager.setOffscreenPageLimit(2);

        // Reports the first page as the selected content, because it is shown without any tab tap.
        logContentSelected(AppConfig.latestSection);

        // DRAWER CLICK LISTENERS
        homeButton.setOnClickListener(new DrawerCategory0ClickListener(this));
        localNewsButton.setOnClickListener(new DrawerCategory1ClickListener(this));
        businessButton.setOnClickListener(new DrawerCategory2ClickListener(this));
        sportsButton.setOnClickListener(new CategoryClickListener(this));
        lifestyleButton.setOnClickListener(new DrawerCategory4ClickListener(this));
        societyButton.setOnClickListener(new DrawerCategory5ClickListener(this));
        opinionsButton.setOnClickListener(new DrawerCategory6ClickListener(this));
        wordIsButton.setOnClickListener(new DrawerCategory7ClickListener(this));
        weekendButton.setOnClickListener(new DrawerCategory8ClickListener(this));


        // When offline this shows the no-connection Snackbar and skips loading and syncing the
        // token.
        if(isNetworkAvailable()){

            // Load fcmToken from prefs
            loadFcmToken();

            // Sync fcmToken to server if not synced yet
            syncTokenIfNeeded();
        }

        // TOGGLE VIEW SIZE BUTTON CLICK
        toggleViewButton.setOnClickListener(new ToggleLayoutClickListener(this));
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshes only the page slots that have been filled; null slots are skipped. Any
        // exception is printed so resume still completes.
        try {
            for (int i = 0; i < categoryAdapters.size(); i++) {
                if (categoryAdapters.get(i) == null) continue;
                categoryAdapters.get(i).notifyDataSetChanged();
                sectionAdapters.get(i).notifyDataSetChanged();
            }
            favoritesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a select-content analytics event that uses the section name as both the item id and
     * the item name.
     */
    final void logContentSelected(String sectionName) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sectionName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sectionName);

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    // BACK ACTION ==================================================================================
    @Override
    public void onBackPressed(){
        // Back first closes the left categories drawer, then the right favorites drawer, and only
        // when both are closed falls through to the default back behavior.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        } else if (secondDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            secondDrawerLayout.closeDrawer(GravityCompat.END);
        } else
            super.onBackPressed();
    }

    // CREATE MENU ==================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    // MENU ITEM SELECTED ===========================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }

    // CHECK NETWORK ================================================================================

    public static boolean isNetworkAvailable(){
        Context context = MainActivity.appContext;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected

        boolean isAvailable;

        // A null NetworkInfo means there is no active network at all, which counts the same as not
        // connected.
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        } else {
            isAvailable = false;
            Snackbar snackbar = Snackbar.make(contentView, "No internet connection", Snackbar.LENGTH_LONG);
            snackbar.show();
        }

        return isAvailable;
    }

    // LOAD NEWS FROM DATABASE FOR REFRESH TASK =====================================================
    public static void loadCategory(String categoryId, final int index){
        Cursor cursor = newsDatabase.queryNewsByCategory(categoryId);
        tempNews = new ArrayList<Article>();

        if(cursor.getCount() != 0){
            categoryNewsLists.get(index).clear();
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String newsId = cursor.getString(cursor.getColumnIndex("nid"));
                String eventType = cursor.getString(cursor.getColumnIndex("event_type"));
                String categoryId1 = cursor.getString(cursor.getColumnIndex("category_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String summary = cursor.getString(cursor.getColumnIndex("summary"));
                String story = cursor.getString(cursor.getColumnIndex("story"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                String imageTitle = cursor.getString(cursor.getColumnIndex("image_title"));
                String link = cursor.getString(cursor.getColumnIndex("link"));
                String publishDate = cursor.getString(cursor.getColumnIndex("publishdate"));
                String updatedDate = cursor.getString(cursor.getColumnIndex("updateddate"));
                String images = cursor.getString(cursor.getColumnIndex("images"));
                String youtubeVideoId = cursor.getString(cursor.getColumnIndex("youtube_video_id"));
                categoryNewsLists.get(index).add(new Article("news", id, newsId, eventType, categoryId1, title, summary, story, imageUrl, imageTitle, link, publishDate, updatedDate, images, youtubeVideoId));
                cursor.moveToNext();
            }
        }
        cursor.close();
        categoryAdapters.get(index).notifyDataSetChanged();
        sectionAdapters.get(index).notifyDataSetChanged();
        refreshLayouts.get(index).setRefreshing(false);
    }


    private void loadFcmToken() {

        // An empty string is the default when no token has been saved; the log line shows only
        // whether a token exists, never its value.
        fcmToken = prefs.getString("PS_FCM_TOKEN", "");
        Log.i(">>>", "fcmToken>>>>>>>>>>>" + (fcmToken != null && fcmToken.length() != 0 ? "present" : "empty"));
    }

    private void syncTokenIfNeeded() {
        boolean isTokenSynced = prefs.getBoolean("PS_FCM_TOKEN_SYNCED", false);
        // Sends the token only when one is stored and the saved synced flag is still false.
        if (fcmToken.length() != 0 && !isTokenSynced) {
            Log.i(">>>", "Token not synced --- sync token");
            sendTokenToServer(fcmToken);
        }
    }

    private void sendTokenToServer(String fcmToken) {

        // Starts FcmTokenSyncTask with this activity, an empty string and the token, through its
        // execute method.
        FcmTokenSyncTask fcmTokenSyncTask = new FcmTokenSyncTask(MainActivity.this, "", fcmToken);
        fcmTokenSyncTask.execute();
    }

}
