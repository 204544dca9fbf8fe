/*
 * Keeps a view clear of the navigation bar. On each insets pass it sets the view's bottom padding
 * and keeps its other paddings, then posts a BackgroundTask built from the target view and this
 * view. The insets are returned as received.
 */
package app.commuter.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int extraBottomPadding;
    public final Object target;

    public InsetsListener(int padding, View view) {
        this.target = view;
        this.extraBottomPadding = padding;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
        // The bottom is the bar inset plus the extra, not added to the old padding, so repeated
        // passes don't stack: a 48 px bar with an extra of 16 gives 64.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom + this.extraBottomPadding);
        view.post(new BackgroundTask(0, (View) this.target, view));
        return windowInsetsCompat;
    }
}
