/*
 * Closes the end-side drawer of the activity's second drawer layout when the view it is attached
 * to is tapped.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.View;

class CloseRightDrawerClickListener implements View.OnClickListener {
    final MainActivity activity;

    CloseRightDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.secondDrawerLayout.closeDrawer(Gravity.END);
    }
}
