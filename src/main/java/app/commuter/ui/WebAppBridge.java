/*
 * Exposes two methods to page JavaScript in a WebView: one returns a fixed version string and one
 * shows a short toast.
 */
package app.commuter.ui;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public final class WebAppBridge {

    /**
     * Must be set before showToast runs, since the toast uses it as context.
     */
    public FragmentActivity activity;

    @JavascriptInterface
    public String getVersion() {
        return "9.0";
    }

    @JavascriptInterface
    public void showToast(String text) {
        // The text comes directly from page script.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
