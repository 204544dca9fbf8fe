/*
 * Sends the keyboard's Done action to one of three activities, chosen by kind. Kind 0 returns
 * ObtainAddress's selected address as a RESULT_OK result and finishes the activity. Kind 1 starts
 * a search in PlugSearchListView, and any other kind saves through FilterActivity. The activity
 * passed in must match the kind, or the cast fails with a ClassCastException.
 */
package app.commuter.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmeto.commuter.activity.ObtainAddress;
import com.talmeto.go4git.PlugSearchListView;
import com.talmeto.informer.FilterActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final AppCompatActivity activity;

    /**
     * kind and activity must agree: 0 needs ObtainAddress, 1 needs PlugSearchListView, and any
     * other value needs FilterActivity.
     */
    public EditorActionListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        activity = appCompatActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Stays false in every branch unless the action is IME_ACTION_DONE.
        boolean handled = false;
        AppCompatActivity appCompatActivity = activity;
        switch (kind) {
            case 0: {
                // Only IME_ACTION_DONE is consumed. For any other id, false is returned so the
                // TextView's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ObtainAddress obtainAddress = (ObtainAddress) appCompatActivity;
                    Intent intent = new Intent();
                    // This is the same extra key that ObtainAddressClickListener's confirm branch
                    // uses, so both ways of accepting an address give the caller the same result.
                    intent.putExtra("com.maps.commuter.address", obtainAddress.selectedAddress);
                    obtainAddress.setResult(Activity.RESULT_OK, intent);
                    obtainAddress.finish();
                    handled = true;
                }
                break;
            }
            case 1: {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    PlugSearchListView psearch = (PlugSearchListView) appCompatActivity;
                    psearch.startSearch();
                    handled = true;
                }
                break;
            }
            default: {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    FilterActivity filterActivity = (FilterActivity) appCompatActivity;
                    // It passes on the TextView that fired the action, not a fixed field, so one
                    // listener can serve several inputs.
                    filterActivity.save(textView);
                    handled = true;
                }
                break;
            }
        }
        return handled;
    }
}
