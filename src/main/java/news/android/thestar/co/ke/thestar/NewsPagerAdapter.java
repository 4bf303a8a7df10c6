/*
 * getCount reads the static NewsItem.newsItems on every call. Each page is an ArticleFragment that
 * keeps only its position in its arguments and looks the article up when it builds its view.
 * FragmentStatePagerAdapter saves only the state of pages that leave the window, not the fragments
 * themselves.
 */
package news.android.thestar.co.ke.thestar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ke.co.thestar.android.news.R;

/**
 * The article pager of NewsItem, a page for each of NewsItem.newsItems.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    public NewsPagerAdapter(NewsItem activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return NewsItem.newsItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    // The list may have changed (a favourite removed): build the pages again
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class ArticleFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_news_item, container, false);
            // The list must still hold this position when a page is rebuilt. Otherwise get throws
            // IndexOutOfBoundsException.
            Article article = NewsItem.newsItems.get(getArguments().getInt("position"));

            ((TextView) view.findViewById(R.id.title)).setText(Html.fromHtml(article.title));
            ((TextView) view.findViewById(R.id.time)).setText(NewsItem.formatRelativeDate(article.updatedDate));
            ImageView image = view.findViewById(R.id.image);
            // With no image address, the image view is hidden instead of left empty.
            if (!article.imageUrl.equals("")) {
                Picasso.with(getActivity()).load(article.imageUrl).into(image);
            } else {
                image.setVisibility(View.GONE);
            }

            TextView story = view.findViewById(R.id.story);
            // Inline images in the story are requested through NewsItem.imageGetter. No tag
            // handler is used.
            story.setText(Html.fromHtml(article.story, NewsItem.imageGetter, null));
            // This holds the story view of the page built most recently. The pager also builds
            // neighbouring pages, so it need not be the page on screen.
            NewsItem.storyText = story;
            return view;
        }
    }
}
