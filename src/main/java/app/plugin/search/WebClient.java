/*
 * Serves as the WebView client for two hosts, chosen by kind: the search view (0) and an OAuth
 * sign-in task (1). For kind 1 it watches page loads for the task's callback URL, stores the
 * oauth_verifier from it and notifies the task; a load error notifies the task too. Both kinds ask
 * the user before going past an SSL certificate error, and other kinds keep the default
 * WebViewClient behaviour.
 */
package app.plugin.search;

import app.commuter.ui.SslDialogListener;

import app.feeds.TwitterOAuthTask;

import android.app.AlertDialog;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmeto.go4git.PlugSearchListView;
import com.talmeto.go4git.R;

/**
 * WebView client shared by several hosts; the kind selects the behaviour.
 */
public final class WebClient extends WebViewClient {
    /**
     * The owner's type depends on kind: 0 is a PlugSearchListView, 1 a TwitterOAuthTask. Any other
     * pairing fails on the cast.
     */
    public final Object owner;
    public final int kind;

   /**
    * Detects the OAuth callback URL.
    */
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
       boolean result = false;
       switch (kind) {
           case 1: {
               TwitterOAuthTask task = (TwitterOAuthTask) owner;
               // Only the callback URL is handled; every other URL returns false so the WebView
               // loads it itself.
               if (url.startsWith(task.callbackUrl)) {
                   if (task.view.debug) {
                       Log.d("HAG", "Detected the callback URL: ".concat(url));
                   }
                   Uri uri = Uri.parse(url);
                   // The verifier is null when the callback has no such parameter; the debug log
                   // records only whether it arrived, not its value.
                   task.oauthVerifier = uri.getQueryParameter("oauth_verifier");
                   if (task.view.debug) {
                       Log.d("HAG", "oauth_verifier received: " + (task.oauthVerifier != null));
                   }
                   TwitterOAuthTask.notifyAuthorized(task);
                   // Returning true stops the WebView from loading the callback page;
                   // interceptCallback decides this.
                   result = task.interceptCallback;
               }
               return result;
           }
           default:
               return super.shouldOverrideUrlLoading(view, url);
       }
   }

    /**
     * Constructor for class "WebClient".
     *
     * @param owner object the selected behaviour works on
     */
    public WebClient(Object owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {
        switch (this.kind) { case 0:
            AlertDialog.Builder builder = new AlertDialog.Builder(((PlugSearchListView) owner).self);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton(android.R.string.ok, new SslDialogListener(handler, 2));
            builder.setNegativeButton(android.R.string.cancel, new SslDialogListener(handler, 3));
            builder.create().show();
            return;
        case 1:
            AlertDialog.Builder builder1 = new AlertDialog.Builder(((TwitterOAuthTask) owner).view.getContext());
            builder1.setMessage("SSL certificate of requested site not valid.");
            builder1.setPositiveButton("continue", new SslDialogListener(handler, 4));
            builder1.setNegativeButton("cancel", new SslDialogListener(handler, 5));
            builder1.create().show();
            return;
        default:
            break;
        }
        // Other kinds fall through to the default handling, which cancels the load.
        super.onReceivedSslError(v, handler, error);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (this.kind != 1) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            return;
        }
        // Logs the code and text and still notifies the task, so the task hears of a failed load
        // as it would of the callback; oauthVerifier is left as it was.
        Log.e("HAG", "onReceivedError: ["+errorCode+"] "+description);
        TwitterOAuthTask.notifyAuthorized((TwitterOAuthTask) owner);
    }
}
