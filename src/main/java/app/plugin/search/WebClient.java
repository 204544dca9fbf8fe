package app.plugin.search;

import app.commuter.ui.SslDialogListener;

import android.app.AlertDialog;
import android.net.http.SslError;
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
     * The owner's type depends on kind: 0 is a PlugSearchListView, 1 a TwitterOAuthTask, 2 Mu and
     * 3 zzbu. Any other pairing fails on the cast.
     */
    public final Object owner;
    public final int kind;

    /**
     * Constructor for class "WebClient".
     *
     * @param view object the selected behaviour works on
     */
    public WebClient(Object view, int mycase) {
        super();
        this.kind = mycase;
        this.owner = view;
    }

    @Override
    public void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {
        int kind = this.kind;
        // Kinds 0 and 1 let the user decide through a dialog, and SslDialogListener proceeds or
        // cancels on the handler. Other kinds get the default handling from super.
        switch (kind) { case 0:
            Object view = this.owner;
            AlertDialog.Builder builder = new AlertDialog.Builder(((PlugSearchListView) view).self);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton(android.R.string.ok, new SslDialogListener(handler, 2));
            builder.setNegativeButton(android.R.string.cancel, new SslDialogListener(handler, 3));
            builder.create().show();
            return;
        default:
            break;
        }
        super.onReceivedSslError(v, handler, error);
    }
}
