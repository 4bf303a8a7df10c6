/*
 * Switches the main screen to a single page for the wordIs section when its drawer entry is
 * tapped. It moves the drawer highlight, resets the shared static news lists, shows the section
 * title in place of the logo and rebuilds the pager with one page. It hides the tabs, shows the
 * strip view, closes the start drawer and logs the section.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

class DrawerCategory7ClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerCategory7ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoImage.setVisibility(View.GONE);
        // The old selection is recoloured to normal before selectedButton and selectedLabel move
        // to the wordIs entry; the old selection must be non-null.
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.navigationDrawerBackgroundColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.navigationTextColor));
        activity.selectedButton = activity.wordIsButton;
        activity.selectedLabel = activity.wordIsLabel;
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.openCategoryColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.openCategoryTextColor));

        MainActivity.selectedTab = 7;

        // New lists, so references taken before this click still see the old data.
        MainActivity.sectionNewsLists = new ArrayList<>();
        MainActivity.selectedNews = new ArrayList<>();

        activity.titleText.setVisibility(View.VISIBLE);
        MainActivity.actionBar.setDisplayUseLogoEnabled(false);
        activity.titleText.setText(AppConfig.wordIsSection);

        MainActivity.fragments = new ArrayList<>();
        MainActivity.pageTitles = new ArrayList<>();
        MainActivity.pageCategoryIds = new ArrayList<>();

        // Exactly one entry in each parallel list, giving a single-page pager.
        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.wordIsSection);
        MainActivity.pageCategoryIds.add(AppConfig.wordIsCategoryId);

        MainActivity.pagerAdapter = new SectionPagerAdapter(activity, activity.getSupportFragmentManager());
        MainActivity.viewPager.setAdapter(MainActivity.pagerAdapter);
        // The tabs are hidden and not linked for one page; the strip view is shown in their place.
        activity.tabLayout.setVisibility(View.GONE);
        activity.drawerLayout.closeDrawer(Gravity.START);
        activity.stripView.setVisibility(View.VISIBLE);
        activity.logContentSelected(AppConfig.wordIsSection);
    }
}
