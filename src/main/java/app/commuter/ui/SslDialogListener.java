package app.commuter.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * The buttons of the dialog a WebView shows for a bad SSL certificate: kind 2 goes on loading the
 * page (proceed), kind 3 stops it (cancel).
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
                handler.proceed();
                return;
            default:
                handler.cancel();
                return;
        }
    }
}
