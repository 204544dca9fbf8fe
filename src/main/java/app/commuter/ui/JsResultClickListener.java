/*
 * Completes a WebView JavaScript dialog from a button press: mode 1 cancels the result, while mode
 * 0 and every other mode confirm it.
 */
package app.commuter.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                // Each branch answers the result exactly once, which the waiting page script needs
                // before it continues.
                result.confirm();
                return;
            case 1:
                result.cancel();
                return;
            default:
                result.confirm();
                return;
        }
    }
}
