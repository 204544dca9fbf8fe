/*
 * Navigation drawer toggle that swaps the action bar title as the drawer opens and closes, and has
 * the menu rebuilt each time.
 */
package app.commuter.ui;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talmeto.commuter.activity.SuperMainActivity;

public final class DrawerToggle extends ActionBarDrawerToggle {
    public final SuperMainActivity activity;

    public DrawerToggle(SuperMainActivity activity, SuperMainActivity host, DrawerLayout layout) {
        // The host and layout go to the base toggle with two string resource ids for its open and
        // close accessibility descriptions; the activity field is the one whose bar gets updated.
        super(host, layout, 2131886246, 2131886245);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        AppCompatActivity activity = this.activity;
        // Closing restores the shared static title, while opening shows this activity's
        // windowTitle.
        activity.getSupportActionBar().setTitle(SuperMainActivity.title);
        // Makes the activity rebuild its options menu so items can match the new drawer state.
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerOpened(View view) {
        SuperMainActivity activity = this.activity;
        activity.getSupportActionBar().setTitle(activity.windowTitle);
        activity.invalidateOptionsMenu();
    }
}
