package app.commuter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/**
 * Shows an error text in a dialog with an OK button (editors, feed errors, informer lists).
 */
public final class ErrorDialog {

    public final AlertDialog dialog;

    public ErrorDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** An error where no screen is at hand: written to the log. */
    public static void report(String message) {
        Log.e("HAG", message);
    }
}
