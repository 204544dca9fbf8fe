package app.commuter.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * The buttons of the dialog a WebView shows for a bad SSL certificate: kinds 2 and 4 go on loading
 * the page (proceed), kinds 3 and 5 stop it (cancel).
 */
public final class SslDialogListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;
    public final int kind;

    public SslDialogListener(SslErrorHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
            case 4:
                handler.proceed();
                return;
            default:
                handler.cancel();
                return;
        }
    }
}
