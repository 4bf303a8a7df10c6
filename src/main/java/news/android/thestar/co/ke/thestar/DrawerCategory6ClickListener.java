/*
 * Switches the main screen to a single opinions page when its drawer entry is tapped. It moves the
 * drawer highlight, resets the shared static news lists, shows the opinions title in place of the
 * logo and rebuilds the pager with one page. It hides the tabs, shows the strip view, closes the
 * start drawer and logs the section.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

class DrawerCategory6ClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerCategory6ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoImage.setVisibility(View.GONE);
        // Drops the highlight from the earlier entry before the opinions entry becomes the
        // selection; the earlier selection must exist.
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.navigationDrawerBackgroundColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.navigationTextColor));
        activity.selectedButton = activity.opinionsButton;
        activity.selectedLabel = activity.opinionsLabel;
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.openCategoryColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.openCategoryTextColor));

        MainActivity.selectedTab = 6;

        // Assigning new lists leaves any existing references to the old ones untouched.
        MainActivity.sectionNewsLists = new ArrayList<>();
        MainActivity.selectedNews = new ArrayList<>();

        MainActivity.actionBar.setDisplayUseLogoEnabled(false);
        activity.titleText.setVisibility(View.VISIBLE);
        activity.titleText.setText(AppConfig.opinionsSection);

        MainActivity.fragments = new ArrayList<>();
        MainActivity.pageTitles = new ArrayList<>();
        MainActivity.pageCategoryIds = new ArrayList<>();

        // The one page gets matching entries in all three parallel lists.
        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.opinionsSection);
        MainActivity.pageCategoryIds.add(AppConfig.opinionsCategoryId);

        MainActivity.pagerAdapter = new SectionPagerAdapter(activity, activity.getSupportFragmentManager());
        MainActivity.viewPager.setAdapter(MainActivity.pagerAdapter);
        // Tabs stay hidden and unlinked with only one page, and the strip view replaces them.
        activity.tabLayout.setVisibility(View.GONE);
        activity.stripView.setVisibility(View.VISIBLE);

        activity.drawerLayout.closeDrawer(Gravity.START);

        activity.logContentSelected(AppConfig.opinionsSection);
    }
}
