/*
 * Handles a dialog button press by acting on the target that mode selects. Mode 0 opens a store
 * listing, 1 cancels a JavaScript prompt, 2 finishes a FilterActivity, 3 clears a DialogHandler
 * and dismisses its dialog, and any higher mode empties a JsonStorage.
 */
package app.commuter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;

import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.informer.FilterActivity;

import app.dialog.DialogHandler;
import storage.JsonStorage;

import org.json.JSONArray;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogActionListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                // The market URI is opened through the activity held as target, which must be a
                // SuperMainActivity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                ((SuperMainActivity) target).startActivity(intent);
                break;
            case 1:
                ((JsPromptResult) target).cancel();
                break;
            case 2:
                ((FilterActivity) target).finish();
                break;
            case 3:
                // Handler state is cleared before its dialog is dismissed; a null dialog skips
                // only the dismiss.
                DialogHandler handler = (DialogHandler) target;
                handler.clearState();
                AlertDialog dialog = (AlertDialog) handler.dialog;
                if(dialog != null) {
                    dialog.dismiss();
                    break;
                }
                break;
            default:
                ((JsonStorage) target).save(new JSONArray());
                dialogInterface.dismiss();
                break;
        }
    }
}
