/*
 * Loads one news page by first showing the stored stories for its category, then, when online,
 * turning on the page's spinner and starting a NewsFetchTask for the category id, page position
 * and current tab.
 */
package news.android.thestar.co.ke.thestar;

class SectionLoadRunnable implements Runnable {
    final NewsFragment fragment;
    SectionLoadRunnable(NewsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        // The page position comes from the fragment's ARG_SECTION_NUMBER argument and selects both
        // the category id and the refresh layout.
        MainActivity.loadCategory(MainActivity.pageCategoryIds.get(this.fragment.getArguments().getInt("ARG_SECTION_NUMBER")) + "", this.fragment.getArguments().getInt("ARG_SECTION_NUMBER"));
        if (MainActivity.isNetworkAvailable()) {
            MainActivity.refreshLayouts.get(this.fragment.getArguments().getInt("ARG_SECTION_NUMBER")).setRefreshing(true);

            NewsFetchTask task = new NewsFetchTask();
            task.execute(new Integer[]{MainActivity.pageCategoryIds.get(this.fragment.getArguments().getInt("ARG_SECTION_NUMBER")), this.fragment.getArguments().getInt("ARG_SECTION_NUMBER"), MainActivity.selectedTab});
        }
    }
}
