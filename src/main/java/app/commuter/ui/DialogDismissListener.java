/*
 * Dialog button listener whose kind picks the behaviour: kinds 0, 2 and any other value dismiss
 * the dialog, while kind 1 leaves it open.
 */
package app.commuter.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    private final void handleDialog(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            // Kind 1 exits the switch without dismissing, so the dialog stays shown after this
            // click.
            case 1:
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                return;
        }
    }
}
