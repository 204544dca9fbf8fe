/*
 * Handles the Cancel button of both source dialogs by showing a short "Cancel" toast. Mode 0 comes
 * from the feed dialog and mode 1 from the website dialog, and both branches do the same thing.
 * The AlertDialog button closes the dialog by itself.
 */
package app.feeds;

import android.content.DialogInterface;
import android.widget.Toast;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final FeedDialogs dialogs;
    public final int mode;

    public CancelClickListener(FeedDialogs dialogs, int mode) {
        this.mode = mode;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0:
                Toast.makeText(this.dialogs.activity.getApplication(),"Cancel", Toast.LENGTH_SHORT).show();
                break;

            default:
                Toast.makeText(this.dialogs.activity.getApplication(),"Cancel", Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
