/*
 * Each page registers a new empty article list in MainActivity's static lists at its section
 * index, along with both list adapters over that list and its SwipeRefreshLayout. This replaces
 * whatever an earlier page with the same index left there. SectionLoadRunnable and
 * SectionRefreshListener then fill the list.
 */
package news.android.thestar.co.ke.thestar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

/**
 * One page of the section pager: the section's list, which a pull refreshes.
 */
public class NewsFragment extends Fragment {

    /**
     * onCreateView reads the section index back from these arguments, so pages must be created
     * through this method.
     */
    public static NewsFragment newInstance(int position) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_SECTION_NUMBER", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int index = getArguments().getInt("ARG_SECTION_NUMBER");
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_news, container, false);
        ListView listView = refreshLayout.findViewById(R.id.listView);

        ArrayList<Article> news = new ArrayList<Article>();
        // set replaces an existing slot, so MainActivity's lists must already hold an entry at
        // this index. If they don't, set throws IndexOutOfBoundsException.
        MainActivity.categoryNewsLists.set(index, news);
        MainActivity.categoryAdapters.set(index, new NewsListAdapter(getActivity(), news));
        MainActivity.sectionAdapters.set(index, new NewsListAdapter2(getActivity(), news));
        MainActivity.refreshLayouts.set(index, refreshLayout);

        // Both adapters wrap the same list, so switching between them needs no new fetch.
        if (MainActivity.isLargeText) {
            listView.setAdapter(MainActivity.categoryAdapters.get(index));
        } else {
            listView.setAdapter(MainActivity.sectionAdapters.get(index));
        }

        refreshLayout.setOnRefreshListener(new SectionRefreshListener(this));
        // post runs the first load on the UI thread once the view is attached.
        refreshLayout.post(new SectionLoadRunnable(this));
        return refreshLayout;
    }
}
