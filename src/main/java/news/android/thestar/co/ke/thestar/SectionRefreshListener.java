/*
 * Restarts the section fetch when the user pulls to refresh one page; NewsFetchTask's result
 * handler stops the spinner the gesture shows.
 */
package news.android.thestar.co.ke.thestar;

import android.support.v4.widget.SwipeRefreshLayout;

class SectionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewsFragment fragment;
    SectionRefreshListener(NewsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onRefresh() {
        NewsFetchTask task = new NewsFetchTask();
        task.execute(new Integer[]{MainActivity.pageCategoryIds.get(this.fragment.getArguments().getInt("ARG_SECTION_NUMBER")), this.fragment.getArguments().getInt("ARG_SECTION_NUMBER"), MainActivity.selectedTab});
    }
}
