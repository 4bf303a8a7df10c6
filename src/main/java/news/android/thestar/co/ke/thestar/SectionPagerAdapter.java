package news.android.thestar.co.ke.thestar;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionPagerAdapter extends FragmentPagerAdapter {

   final MainActivity activity;
    public SectionPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity=activity;

        // getFragments() may return null, hence the check before clearing the manager's fragment
        // list.
        if(fm.getFragments() != null){
            fm.getFragments().clear();
        }
    }


    @Override
    public int getCount() {
        // The page count follows MainActivity.fragments, but getItem builds a new NewsFragment per
        // position rather than returning those entries.
        return MainActivity.fragments.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
            return NewsFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // pageTitles must have at least as many entries as fragments.
        return MainActivity.pageTitles.get(position);
    }



}
