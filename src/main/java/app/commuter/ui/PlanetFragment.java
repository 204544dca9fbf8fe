package app.commuter.ui;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.talmeto.commuter.R.id;
import com.talmeto.commuter.R.layout;
import com.talmeto.commuter.R.string;

/**
 * A drawer row shown as a page: the Main and Results rows show their asset page, a plug-in row
 * (argument planet_obj, its collection.js entry) the plug-in page with that entry after the '#'.
 * The page may call the app through WebAppBridge ("Android") and its alert, confirm and prompt
 * show as dialogs.
 */
public class PlanetFragment extends Fragment {

    public WebView webView;

    public PlanetFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout.fragment_planet, container, false);
        webView = rootView.findViewById(id.planetWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        WebAppBridge bridge = new WebAppBridge();
        bridge.activity = getActivity();
        webView.addJavascriptInterface(bridge, "Android");
        webView.setWebChromeClient(new PageDialogs());
        webView.loadUrl("file:///android_asset/" + pageOf(getArguments()));
        return rootView;
    }

    /** The asset page of the row the arguments name. */
    String pageOf(Bundle args) {
        String planetObj = args.getString("planet_obj");
        if (planetObj != null) {
            return getString(string.plugin_url) + "#" + Uri.encode(planetObj);
        }
        if (getString(string.tag_results_fragment).equals(args.getString("planet_name"))) {
            return getString(string.results_url);
        }
        return getString(string.main_url);
    }

    /** The page's JavaScript dialogs; each answers the page when the user closes it. */
    final class PageDialogs extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            new AlertDialog.Builder(getActivity()).setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new JsResultClickListener(result, 0))
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            new AlertDialog.Builder(getActivity()).setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new JsResultClickListener(result, 0))
                    .setNegativeButton(android.R.string.cancel, new JsResultClickListener(result, 1))
                    .show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            View promptView = getLayoutInflater().inflate(layout.dialog_js_prompt, null);
            ((EditText) promptView.findViewById(id.js_prompt_input)).setText(defaultValue);
            new AlertDialog.Builder(getActivity()).setMessage(message).setView(promptView)
                    .setPositiveButton(android.R.string.ok, new PromptConfirmListener(promptView, result))
                    .setNegativeButton(android.R.string.cancel, new DialogActionListener(result, 1))
                    .setOnCancelListener(new CancelActionListener(result, 0))
                    .show();
            return true;
        }
    }
}
