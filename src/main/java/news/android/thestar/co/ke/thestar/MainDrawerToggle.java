/*
 * Drawer toggle that keeps the activity's open-state and closed-state views and its layout toggle
 * button in step with the start drawer. It defers to the base class first, then switches which
 * view shows.
 */
package news.android.thestar.co.ke.thestar;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    /**
     * The activity whose views are changed is passed separately from the host activity handed to
     * the base class.
     */
    MainDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View v) {
        super.onDrawerOpened(v);
        activity.drawerClosedView.setVisibility(View.GONE);
        activity.drawerOpenView.setVisibility(View.VISIBLE);
        // The layout toggle button is hidden only while the drawer is fully open and shown again
        // on close.
        activity.toggleViewButton.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.drawerClosedView.setVisibility(View.VISIBLE);
        activity.drawerOpenView.setVisibility(View.GONE);
        activity.toggleViewButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        super.onDrawerSlide(view, slideOffset);
        // Only an offset of exactly 1, fully open, shows the open view; any partial offset such as
        // 0.5 keeps the closed view showing.
        activity.drawerClosedView.setVisibility(slideOffset == 1 ? View.GONE : View.VISIBLE);
        activity.drawerOpenView.setVisibility(slideOffset == 1 ? View.VISIBLE : View.GONE);
    }
}
