/*
 * Handles a dialog button press in one of two ways, chosen by kind. Kind 0 treats target as a
 * FragmentActivity and opens InformerActivity. Any other kind treats target as SharedPreferences,
 * records that the hint was confirmed and dismisses the dialog.
 */
package app.commuter.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.talmeto.informer.InformerActivity;
import config.AppConfig;

/**
 * Listener for handling button clicks on hint and information dialogs.
 */
public final class HintDialogListener implements DialogInterface.OnClickListener {
    /**
     * Typed as Object because its real type depends on kind, so the caller must pass an activity
     * for kind 0 and SharedPreferences otherwise, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public HintDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Activity activity = (FragmentActivity) this.target;
                try {
                    activity.startActivity(new Intent(activity, InformerActivity.class));
                } catch (Exception e) {}
                break;

            default:
                SharedPreferences.Editor edit = ((SharedPreferences) this.target).edit();
                edit.putBoolean("hint01", true);
                // apply writes in the background, so the click returns without waiting for disk.
                edit.apply();
                if (AppConfig.debug) {
                    Log.d("Hinter", "Hint shown confirmation saved for key: hint01");
                }
                dialogInterface.dismiss();
                break;
        }
    }
}
