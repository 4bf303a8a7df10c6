/*
 * Opens the end-side drawer of the activity's second drawer layout on click.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.View;

class OpenRightDrawerClickListener implements View.OnClickListener{
    final MainActivity activity;

    OpenRightDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.secondDrawerLayout.openDrawer(Gravity.END);
    }
}
