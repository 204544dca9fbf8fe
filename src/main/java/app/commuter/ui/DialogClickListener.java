/*
 * Handles the confirm button of a save dialog. The typed text becomes Globals.description, and the
 * route is saved under a key built from the selected slot. The default route is saved as well,
 * then the map list is reloaded and the dialog closes.
 */
package app.commuter.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.talmeto.commuter.activity.SaveMaps;
import com.talmeto.commuter.model.Globals;


public final class DialogClickListener implements View.OnClickListener {
    /**
     * The only constructor sets kind to 0, so onClick always takes the save branch.
     */
    public final int kind;
    public final Object owner;
    public final Object input;
    public final AlertDialog dialog;

    public DialogClickListener(SaveMaps saveMaps, EditText editText, AlertDialog alertDialog) {
        kind = 0;
        owner = saveMaps;
        input = editText;
        dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Globals.description = ((EditText) input).getText().toString();
                SaveMaps saveMaps = (SaveMaps) owner;
                // The key joins a fixed prefix with the slot index: with selectedIndex 2 it is
                // "stored_map2".
                saveMaps.storage.saveRoute("stored_map" + saveMaps.selectedIndex);
                saveMaps.storage.saveDefaultRoute();
                saveMaps.reloadMaps();
                dialog.dismiss();
                break;
            }
        }
    }
}
