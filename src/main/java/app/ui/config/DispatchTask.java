package app.ui.config;

import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;
import androidx.fragment.app.FragmentActivity;

// Pads a view for the system bars and, at the top, for the toolbar above it.
public final class DispatchTask implements OnApplyWindowInsetsListener {
    /**
     * kind is not read here. owner is the toolbar (may be null) and arg the activity whose theme
     * gives the toolbar's height while the toolbar is not laid out yet.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;

    public DispatchTask(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    /**
     * Top padding is the toolbar height plus the status bar or cutout top. Sides and bottom come
     * from the system bars. Example: a 56px toolbar under a 24px status bar gives a top padding of
     * 80.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(Type.statusBars() | Type.displayCutout());
        Toolbar toolbar = (Toolbar) owner;
        int offset = 0;
        if (toolbar != null) {
            int h = toolbar.getHeight();
            if (h == 0) {
                // Not laid out yet: fall back to the theme's action bar size.
                TypedValue value = new TypedValue();
                FragmentActivity activity = (FragmentActivity) arg;
                Resources.Theme theme = activity.getTheme();
                // If the attribute does not resolve, h stays 0 and only the system inset is
                // applied.
                if (theme.resolveAttribute(16843499, value, true)) {
                    h = TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
                }
            }
            offset = h;
        } else {
            // Without a toolbar the offset stays 0, so only the system insets pad the view.
            Log.w("HAG", "Toolbar not found in the activity layout. Not adding extra top padding for a toolbar.");
        }
        Insets otherInsets = insets.getInsets(Type.systemBars());
        v.setPadding(otherInsets.left, offset + systemBars.top, otherInsets.right, otherInsets.bottom);
        return insets;
    }

}
