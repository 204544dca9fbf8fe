package app.commuter.ui;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * A utility listener to trigger a re-application of window insets when a view
 * is attached to the window.
 */
public final class ViewAttachListener implements View.OnAttachStateChangeListener {

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing itself first makes this fire once. Insets are requested again now that the view
        // is attached.
        view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
