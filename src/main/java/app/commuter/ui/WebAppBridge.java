package app.commuter.ui;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public final class WebAppBridge {

    public FragmentActivity activity;

    @JavascriptInterface
    public String getVersion() {
        return "9.0";
    }

    @JavascriptInterface
    public void showToast(String str) {
        // 0 is Toast.LENGTH_SHORT. The text comes directly from page script.
        Toast.makeText(activity, str, 0).show();
    }
}
