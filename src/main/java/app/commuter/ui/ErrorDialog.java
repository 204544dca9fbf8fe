package app.commuter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.talmeto.informer.InformerActivity;

import consent.ConsentManager;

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

    /**
     * Shows the message over the news list, the screen the Informer's cache is bound to, on the
     * main thread (the background refresh filters off it). With no live news list it is logged.
     */
    public static void show(final String message) {
        final ConsentManager news = InformerActivity.cache;
        if (news == null) {
            report(message);
            return;
        }
        news.runOnUiThread(() -> {
            Activity screen = (Activity) news.appContext;
            if (screen.isFinishing() || screen.isDestroyed()) report(message);
            else new ErrorDialog(screen, message).show();
        });
    }

    /** An error where no screen is at hand: written to the log. */
    public static void report(String message) {
        Log.e("HAG", message);
    }
}
