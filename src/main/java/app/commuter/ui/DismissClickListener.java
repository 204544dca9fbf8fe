/*
 * Handles a dialog button press: mode 0 dismisses the dialog, while any other mode only clears the
 * global warning flag and does not call dismiss.
 */
package app.commuter.ui;

import android.content.DialogInterface;

import com.talmeto.commuter.model.Globals;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                Globals.warning = false;
                return;
        }
    }
}
