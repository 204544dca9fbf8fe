/*
 * Handles the buttons on the rating dialog and the location-permission dialog for a MapFragment.
 * Kind 0 opens the store page and kind 1 declines. Both set Globals.review, which ends the rating
 * prompt condition in MapRunnable. Any other kind asks again for fine location permission.
 */
package app.commuter.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talmeto.commuter.model.Globals;

/**
 * Listener for handling button clicks on the permission and rating dialogs.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final MapFragment fragment;
    public final int kind;

    public PermissionDialogListener(MapFragment fragment, int type) {
        this.kind = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                // Rate the app
                MapFragment fragment = this.fragment;
                fragment.getClass();
                dialogInterface.dismiss();
                Globals.review = true;
                // The context is null once the fragment is detached; the button then only
                // dismisses the dialog and records the review.
                Context context = fragment.getContext();
                if (context != null) {
                    String packageName = context.getPackageName();
                    try {
                        // Tries the store app's market scheme first. Only if no app handles it
                        // does the code fall back to the web page. A failure there, or any other
                        // error, shows a toast.
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        try {
                            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        } catch (Exception e2) {
                            Toast.makeText(context, 2131886250, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e3) {
                        Toast.makeText(context, 2131886250, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                // Cancel rating dialog
                FragmentActivity activity = this.fragment.getActivity();
                if (activity != null) {
                    Toast.makeText(activity, 2131886518, Toast.LENGTH_SHORT).show();
                }
                dialogInterface.dismiss();
                // Declining also sets review, which stops the prompt just as accepting
                // does.
                Globals.review = true;
                break;
            default:
                // Re-request Location Permission from the user
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                // The answer is delivered to the fragment's onRequestPermissionsResult with
                // request code 99.
                this.fragment.requestPermissions(permissions, 99);
                break;
        }
    }
}
