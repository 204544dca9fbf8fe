/*
 * Holds one flag and a target whose type decides which callback works. Built with a View, it pads
 * that view for system bars and cutouts. Built with a Context, it saves the flag as
 * "proxy_retention" in the preferences from PreferenceStore when a task succeeds. Each callback
 * casts target, so the callback that does not match the constructor fails with ClassCastException.
 */
package app.ui.config;

import tasks.SuccessListener;

import prefs.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat.Type;

public final class ProxyRetentionListener implements OnApplyWindowInsetsListener, SuccessListener {
    public final Object target;
    public final boolean retainProxy;

    public ProxyRetentionListener(Context context, boolean value) {
        this.target = context;
        this.retainProxy = value;
    }

    public ProxyRetentionListener(View view, boolean value) {
        this.retainProxy = value;
        this.target = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(Type.systemBars());
        Insets cutout = insets.getInsets(Type.displayCutout());
        // Each side takes the larger of the bar and cutout insets, so content clears both.
        int start = Math.max(bars.left, cutout.left);
        int topInset = Math.max(bars.top, cutout.top);
        // Top padding is 0 when retainProxy is true; otherwise bars.top 63 and cutout.top 80 give
        // 80.
        int gap = this.retainProxy ? 0 : topInset;
        int end = Math.max(bars.right, cutout.right);
        int bottom = Math.max(bars.bottom, cutout.bottom);
        ((View) this.target).setPadding(start, gap, end, bottom);
        return insets;
    }

    @Override
    public void onSuccess(Object result) {
        Void snapshot = (Void) result;
        Context ctx = (Context) this.target;
        SharedPreferences pref = PreferenceStore.getPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        boolean value = this.retainProxy;
        editor.putBoolean("proxy_retention", value);
        editor.apply();
    }
}
