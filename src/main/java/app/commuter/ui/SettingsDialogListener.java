/*
 * Handles buttons on dialogs that send the user to system settings. Launches go through the
 * fragment, while the stored activity supplies the package info and shows the toasts. Kind 0 opens
 * the location source settings, and any other kind opens this app's details page.
 */
package app.commuter.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Listener for handling button clicks on the system settings dialogs.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final MapFragment fragment;
    public final FragmentActivity activity;
    public final int kind;

    public SettingsDialogListener(MapFragment fragment, FragmentActivity activity, int type) {
        this.kind = type;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                // Open Location Settings
                FragmentActivity context = this.activity;
                MapFragment fragment = this.fragment;
                fragment.getClass();
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // resolveActivity checks that some app can handle the intent before starting
                    // it, so a device without that settings screen gets a toast instead. A thrown
                    // error also shows the toast.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        fragment.startActivity(intent);
                    } else {
                        Toast.makeText(context, 2131886248, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, 2131886248, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Open App Settings
                MapFragment fragment2 = this.fragment;
                FragmentActivity context2 = this.activity;
                // The package URI built from the package name points the settings screen at this
                // app's own details page.
                Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context2.getPackageName(), null));
                try {
                    // There is no resolve check on this path; any launch failure is caught and
                    // reported with a toast.
                    fragment2.startActivity(intent2);
                } catch (Exception e2) {
                    Toast.makeText(context2, 2131886249, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
