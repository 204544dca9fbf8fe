package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message box with a title, a message and an OK button that closes it.
 */
public class MessageDialog {
    final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
