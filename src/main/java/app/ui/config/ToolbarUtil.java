/*
 * Gives a view inset padding that accounts for the config toolbar, and colors the window and the
 * toolbar from the theme. attachInsetListener hands the toolbar and the activity to a
 * DispatchTask, which pads the view on each insets pass.
 */
package app.ui.config;

import com.talmeto.commuter.R;

import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

public abstract class ToolbarUtil {
    public static void attachInsetListener(View view, FragmentActivity activity) {
        if (view == null || activity == null) {
            return;
        }
        // May be null when the layout has no such toolbar; DispatchTask then logs a warning and
        // adds no toolbar height.
        Toolbar toolbar = activity.findViewById(R.id.configToolbar);
        ViewCompat.setOnApplyWindowInsetsListener(view, new DispatchTask(0, toolbar, activity));
    }

    public static void applyNavigationBarColor(AppCompatActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.navigationBarColor, value, true);
        int navColor = value.data;
        activity.getWindow().setNavigationBarColor(navColor);
        View toolbar = (Toolbar) activity.findViewById(R.id.configToolbar);
        activity.getTheme().resolveAttribute(R.attr.bgElevated0, value, true);
        int bg = value.data;
        if (toolbar != null) {
            toolbar.setBackgroundColor(bg);
        }
    }
}
