package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

/**
 * Drawer entry that shows the weekend title over two tabbed pages, siasa and sasa.
 */
class DrawerCategory8ClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerCategory8ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoImage.setVisibility(View.GONE);
        // Give the previously highlighted entry its idle colours back before the highlight moves.
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.navigationDrawerBackgroundColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.navigationTextColor));
        activity.selectedButton = activity.weekendButton;
        activity.selectedLabel = activity.weekendLabel;
        activity.selectedButton.setBackgroundColor(activity.getResources().getColor(R.color.openCategoryColor));
        activity.selectedLabel.setTextColor(activity.getResources().getColor(R.color.openCategoryTextColor));

        MainActivity.selectedTab = 8;
        activity.titleText.setVisibility(View.VISIBLE);
        MainActivity.sectionNewsLists = new ArrayList<>();
        MainActivity.selectedNews = new ArrayList<>();

        MainActivity.actionBar.setDisplayUseLogoEnabled(false);
        // The action bar shows the weekend title, while the tabs carry the siasa and sasa titles
        // below.
        activity.titleText.setText(AppConfig.weekendSection);

        MainActivity.fragments = new ArrayList<>();
        MainActivity.pageTitles = new ArrayList<>();
        MainActivity.pageCategoryIds = new ArrayList<>();

        // Parallel lists: entry i of each list describes page i. This gives two pages.
        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.siasaSection);
        MainActivity.pageCategoryIds.add(AppConfig.siasaCategoryId);

        MainActivity.fragments.add(new NewsFragment());
        MainActivity.pageTitles.add(AppConfig.sasaSection);
        MainActivity.pageCategoryIds.add(AppConfig.sasaCategoryId);

        // With two pages the tabs are linked and shown, and the strip is hidden.
        MainActivity.pagerAdapter = new SectionPagerAdapter(activity, activity.getSupportFragmentManager());
        MainActivity.viewPager.setAdapter(MainActivity.pagerAdapter);
        activity.tabLayout.setupWithViewPager(MainActivity.viewPager);
        activity.tabLayout.setVisibility(View.VISIBLE);

        activity.drawerLayout.closeDrawer(Gravity.START);
        activity.stripView.setVisibility(View.GONE);

        activity.logContentSelected(AppConfig.weekendSection);

    }
}
