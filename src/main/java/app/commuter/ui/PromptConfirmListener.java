/*
 * Answers a dialog's button press according to mode. Mode 0 confirms a JavaScript prompt with the
 * text of an EditText found inside the given view, and the default mode confirms it with the text
 * of the given EditText itself. Mode 1 stops RefreshNewsService, stores alarmType 0, shows a
 * toast, clears the DialogHandler and finishes the PopUpActivity. Because view and result are
 * loosely typed, each mode depends on the caller passing matching types.
 */
package app.commuter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.Toast;

import com.talmeto.commuter.R.string;
import com.talmeto.informer.PopUpActivity;
import com.talmeto.informer.RefreshNewsService;

import app.dialog.DialogHandler;

public final class PromptConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback view;
    public final Object result;

    public PromptConfirmListener(Object result, KeyEvent.Callback view, int mode) {
        this.mode = mode;
        this.result = result;
        this.view = view;
    }

    /**
     * This is shorthand for mode 0, where view is the dialog layout that holds the EditText.
     */
    public PromptConfirmListener(View view, JsPromptResult result) {
        this.mode = 0;
        this.view = view;
        this.result = result;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                // The EditText is looked up by a fixed resource id, and findViewById returns null
                // if the view has no such child.
                String res = ((EditText) ((View) view).findViewById(2131296763)).getText().toString();
                ((JsPromptResult) this.result).confirm(res);
                return;
            case 1:
                PopUpActivity activity = (PopUpActivity) view;
            	activity.stopService(new Intent(activity, RefreshNewsService.class));
                DialogHandler handler = (DialogHandler) result;
                // Preferences are reached through the context of the handler's dialog, which must
                // be an AlertDialog; apply writes them without blocking.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(((AlertDialog) handler.dialog).getContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("alarmType", String.valueOf(0));
                editor.apply();
                Toast.makeText(activity, string.txt_filter_disabled, Toast.LENGTH_LONG).show();
                handler.clearState();
            	activity.finish();
            	break;
            default:
                String answer = ((EditText) this.view).getText().toString();
                ((JsPromptResult) this.result).confirm(answer);
                return;
        }
    }

}
