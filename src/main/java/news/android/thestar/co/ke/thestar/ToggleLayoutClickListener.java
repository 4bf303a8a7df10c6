/*
 * Flips the news lists between two adapter sets on each tap. It swaps the toggle icon and
 * re-points every pager page's ListView at the matching adapter. It then saves the new state under
 * the "is_large" preference and in the static isLargeText flag.
 */
package news.android.thestar.co.ke.thestar;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import ke.co.thestar.android.news.R;

class ToggleLayoutClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleLayoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While isLargeText is true the lists move to sectionAdapters and the flag becomes false;
        // otherwise they move to categoryAdapters and the flag becomes true.
        if (MainActivity.isLargeText) {
            activity.toggleViewButton.setImageResource(R.drawable.large);
            for (int i = 0; i < MainActivity.viewPager.getChildCount(); i++) {
                View view = MainActivity.viewPager.getChildAt(i);
                ListView listView = view.findViewById(R.id.listView);
                // Each page's adapter is chosen by where its view sits in refreshLayouts, so that
                // list and the adapter lists must share indexes.
                if (listView != null)
                    listView.setAdapter(MainActivity.sectionAdapters.get(MainActivity.refreshLayouts.indexOf(view)));
            }

            MainActivity.pagerAdapter.notifyDataSetChanged();

            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("is_large", false);
            MainActivity.isLargeText = false;
            // commit writes at once, so the choice is kept even if the app stops soon after.
            editor.commit();
        } else {
            activity.toggleViewButton.setImageResource(R.drawable.small);
            MainActivity.pagerAdapter.notifyDataSetChanged();
            // Page 0 is made to exist before the loop, so it has a ListView to update.
            MainActivity.pagerAdapter.instantiateItem(MainActivity.viewPager, 0);
            for (int i = 0; i < MainActivity.viewPager.getChildCount(); i++) {
                View view = MainActivity.viewPager.getChildAt(i);
                ListView listView = view.findViewById(R.id.listView);
                if (listView != null)
                    listView.setAdapter(MainActivity.categoryAdapters.get(MainActivity.refreshLayouts.indexOf(view)));

            }

            // Saves the flipped state for the next launch, matching the static flag.
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("is_large", true);
            MainActivity.isLargeText = true;
            editor.commit();

        }
    }
}
