/*
 * Switches the main screen to the three-page home set when its drawer entry is tapped. It moves
 * the drawer highlight to the home entry and resets the activity's shared static news lists. It
 * rebuilds the pager's page lists and adapter, shows the tabs and logo, closes the start drawer
 * and logs the choice. Every step writes to the activity or its static fields.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

class DrawerCategory0ClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerCategory0ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears the highlight on the entry selected before; selectedButton and selectedLabel must
        // already be set, or this click fails.
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.navigationDrawerBackgroundColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.navigationTextColor));
        activity.selectedButton = activity.homeButton;
        activity.selectedLabel = activity.homeLabel;
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.openCategoryColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.openCategoryTextColor));

        MainActivity.selectedTab = 0;
        // Fresh empty lists are assigned rather than cleared, so any code still holding the old
        // lists keeps their contents.
        MainActivity.sectionNewsLists = new ArrayList<>();
        MainActivity.selectedNews = new ArrayList<>();

        activity.logoImage.setVisibility(View.VISIBLE);
        activity.titleText.setVisibility(View.GONE);

        MainActivity.actionBar.setDisplayUseLogoEnabled(true);

        // The three lists are filled in step, so index i of each describes one page: 0 is latest,
        // 1 national, 2 corridors.
        MainActivity.fragments = new ArrayList<>();
        MainActivity.pageTitles = new ArrayList<>();
        MainActivity.pageCategoryIds = new ArrayList<>();

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.latestSection);
        MainActivity.pageCategoryIds.add(AppConfig.latestCategoryId);

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add("National News");
        MainActivity.pageCategoryIds.add(AppConfig.nationalNewsCategoryId);

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.corridorsSection);
        MainActivity.pageCategoryIds.add(AppConfig.corridorsCategoryId);

        // The adapter is created only after the page lists are complete.
        MainActivity.pagerAdapter = new SectionPagerAdapter(activity, activity.getSupportFragmentManager());
        MainActivity.viewPager.setAdapter(MainActivity.pagerAdapter);
        // TabLayout builds its tabs from the pager's adapter, so it is linked after setAdapter.
        activity.tabLayout.setupWithViewPager(MainActivity.viewPager);
        activity.tabLayout.setVisibility(View.VISIBLE);

        activity.drawerLayout.closeDrawer(Gravity.START);

        activity.stripView.setVisibility(View.GONE);

        // Logs the latest section's name, not the home label, as the chosen content.
        activity.logContentSelected(AppConfig.latestSection);
    }
}
