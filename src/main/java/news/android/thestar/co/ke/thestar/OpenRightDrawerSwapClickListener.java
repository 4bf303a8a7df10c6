/*
 * Shows the drawer-open view in place of the drawer-closed view, then opens the end-side drawer of
 * the second drawer layout.
 */
package news.android.thestar.co.ke.thestar;

import android.view.Gravity;
import android.view.View;

class OpenRightDrawerSwapClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenRightDrawerSwapClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerClosedView.setVisibility(View.GONE);
        activity.drawerOpenView.setVisibility(View.VISIBLE);
        activity.secondDrawerLayout.openDrawer(Gravity.END);
    }
}
