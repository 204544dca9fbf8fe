/*
 * One click listener for three ObtainAddress buttons, chosen by kind. Kind 0 starts a geocoding
 * lookup for the typed text, set up the same way as AddressTextWatcher's. Kind 1 returns
 * selectedAddress as a RESULT_OK result under the shared extra key and finishes the activity. Any
 * other kind writes the formatted selected address back into the input field.
 */
package app.commuter.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;

import app.ads.GeocodeTask;

import com.talmeto.commuter.activity.ObtainAddress;

public final class ObtainAddressClickListener implements View.OnClickListener {
    public final int kind;
    public final ObtainAddress activity;

    public ObtainAddressClickListener(ObtainAddress obtainAddress, int kind) {
        this.kind = kind;
        activity = obtainAddress;
    }

    @Override
    public final void onClick(View view) {
        ObtainAddress obtainAddress = activity;
        switch (kind) {
            case 0: {
                obtainAddress.searchText = obtainAddress.addressInput.getText().toString();
                // Each click gives its task a new two-slot array, so separate lookups never share
                // one array.
                Address[] addrs = new Address[2];
                addrs[0] = null;
                GeocodeTask geocodeTask = new GeocodeTask();
                geocodeTask.query = obtainAddress.searchText;
                geocodeTask.addresses = addrs;
                geocodeTask.activity = obtainAddress;
                geocodeTask.execute();
                break;
            }
            case 1: {
                Intent intent = new Intent();
                // Sent as is, even when selectedAddress is null, whereas the default branch checks
                // it first.
                intent.putExtra("com.maps.commuter.address", obtainAddress.selectedAddress);
                obtainAddress.setResult(Activity.RESULT_OK, intent);
                obtainAddress.finish();
                break;
            }
            default: {
                // If no address is chosen yet, nothing happens and the field keeps the typed text.
                if (obtainAddress.selectedAddress != null) {
                    String text = " " + ObtainAddress.formatAddress(obtainAddress.selectedAddress);
                    obtainAddress.addressInput.setText(text);
                }
                break;
            }
        }
    }
}
