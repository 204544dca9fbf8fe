/*
 * Reacts to a dialog being cancelled by acting on the held target: mode 0 cancels a JavaScript
 * prompt result, and mode 1 clears a JsonStorage's active flag.
 */
package app.commuter.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import storage.JsonStorage;

public final class CancelActionListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final Object target;

    public CancelActionListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        // The target is cast according to mode, so a target of the wrong type throws
        // ClassCastException; any other mode does nothing.
        switch (mode) {
            case 0:
                ((JsPromptResult) target).cancel();
                break;
            case 1:
                ((JsonStorage) target).active = false;
                break;
        }
    }

}
