/*
 * Implements a window-insets listener whose behaviour is chosen by the integer type fixed at
 * construction, with target cast to a different class in each branch. Type 1 expects a Toolbar
 * target and pads the view's top by status bar height plus toolbar height, then consumes the
 * insets. Any other type expects an AppCompatActivity, pads the top by the status bar, pads the
 * sides by the navigation bars only in landscape, and passes the insets on.
 */
package app.commuter.ui;

import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Shared callback object; {@code type} selects which behaviour a multi-purpose callback runs.
 */
public final class CallbackHub implements OnApplyWindowInsetsListener {

    public final int type;
    public final Object target;

    public CallbackHub(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Object target = this.target;
        switch (type) {
            case 1:
                int statusBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                Toolbar toolbar = (Toolbar) target;
                // Before layout the toolbar height is 0, so its minimum height is used instead;
                // for example, a 24 px status bar and a 56 px minimum give top padding 80.
                int toolbarHeight = toolbar.getHeight() == 0 ? toolbar.getMinimumHeight() : toolbar.getHeight();
                view.setPadding(view.getPaddingLeft(), statusBarHeight + toolbarHeight, view.getPaddingRight(), view.getPaddingBottom());
                // Returning CONSUMED keeps these insets from reaching child views.
                return WindowInsetsCompat.CONSUMED;
            default:
                Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets navBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                int leftPadding = 0;
                int rightPadding = 0;
                // Only in landscape do the navigation bars sit at the sides and need side padding.
                if (((AppCompatActivity) target).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    leftPadding = navBars.left;
                    rightPadding = navBars.right;
                }
                // Bottom padding is always set to 0, replacing whatever the view had.
                view.setPadding(leftPadding, statusBars.top, rightPadding, 0);
                return windowInsets;
        }
    }
}
