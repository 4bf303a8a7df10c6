/*
 * Switches the main screen to the regional news set of five pages when its drawer entry is tapped.
 * It hides the logo, moves the drawer highlight to the local news entry and resets the shared
 * static news lists. It shows the section title in place of the logo and rebuilds the page lists
 * and pager adapter. It then shows the tabs, closes the start drawer and logs the section.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

class DrawerCategory1ClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerCategory1ClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        activity.logoImage.setVisibility(View.GONE);
        // Un-highlights the previous entry before pointing the selection at the local news button
        // and label; the previous selection must not be null.
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.navigationDrawerBackgroundColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.navigationTextColor));
        activity.selectedButton = activity.localNewsButton;
        activity.selectedLabel = activity.localNewsLabel;
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.openCategoryColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.openCategoryTextColor));
        MainActivity.selectedTab = 1;

        // New empty lists replace the old ones, so earlier references keep their data.
        MainActivity.sectionNewsLists = new ArrayList<>();
        MainActivity.selectedNews = new ArrayList<>();
        activity.titleText.setVisibility(View.VISIBLE);
        // The logo is turned off because this set is named by the title text instead.
        MainActivity.actionBar.setDisplayUseLogoEnabled(false);
        activity.titleText.setText(AppConfig.localNewsSection);

        // Five parallel entries follow, one per region; index i in fragments, pageTitles and
        // pageCategoryIds belongs to the same page.
        MainActivity.fragments = new ArrayList<>();
        MainActivity.pageTitles = new ArrayList<>();
        MainActivity.pageCategoryIds = new ArrayList<>();

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.centralSection);
        MainActivity.pageCategoryIds.add(AppConfig.centralCategoryId);

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.coastSection);
        MainActivity.pageCategoryIds.add(AppConfig.coastCategoryId);

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.northEasternSection);
        MainActivity.pageCategoryIds.add(AppConfig.northEasternCategoryId);

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.nyanzaSection);
        MainActivity.pageCategoryIds.add(AppConfig.nyanzaCategoryId);

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.westernSection);
        MainActivity.pageCategoryIds.add(AppConfig.westernCategoryId);

        // The adapter is built after all five pages are listed.
        MainActivity.pagerAdapter = new SectionPagerAdapter(activity, activity.getSupportFragmentManager());
        MainActivity.viewPager.setAdapter(MainActivity.pagerAdapter);
        // Linking the tabs after setAdapter lets TabLayout build one tab for each of the five
        // pages.
        activity.tabLayout.setupWithViewPager(MainActivity.viewPager);
        activity.tabLayout.setVisibility(View.VISIBLE);

        activity.drawerLayout.closeDrawer(Gravity.START);
        // The strip view stays hidden for multi-page sets, as it does for home.
        activity.stripView.setVisibility(View.GONE);
        activity.logContentSelected(AppConfig.localNewsSection);
    }
}
