/*
 * On Lollipop and later, pads the top of the view with id gg by a fixed 24 dp, turned into pixels.
 */
package news.android.thestar.co.ke.thestar;

import android.os.Build;
import android.widget.LinearLayout;

import ke.co.thestar.android.news.R;

class StatusBarPaddingRunnable implements Runnable {
    final MainActivity activity;

    StatusBarPaddingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float scale = activity.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds to the nearest pixel before the cast cuts off the fraction:
            // density 2.0 gives 48.5, so 48; density 1.5 gives 36.5, so 36.
            int statusBarHeight = (int) (24 * scale + 0.5f);
            LinearLayout statusBarView = activity.findViewById(R.id.gg);
            // Only the top padding is set; the other three sides become 0.
            statusBarView.setPadding(0, statusBarHeight, 0, 0);
        }
    }
}
