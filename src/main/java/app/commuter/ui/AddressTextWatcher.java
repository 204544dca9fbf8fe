/*
 * Starts a new geocoding lookup each time the address field's text changes. onTextChanged copies
 * the field's current text into the activity's searchText. It then gives that query, a fresh
 * two-slot Address array and the activity to a new GeocodeTask and executes it. The before and
 * after callbacks do nothing.
 */
package app.commuter.ui;

import android.location.Address;
import android.text.Editable;
import android.text.TextWatcher;

import app.ads.GeocodeTask;

import com.talmeto.commuter.activity.ObtainAddress;

public final class AddressTextWatcher implements TextWatcher {
    public final ObtainAddress addressActivity;

    public AddressTextWatcher(ObtainAddress obtainAddress) {
        addressActivity = obtainAddress;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ObtainAddress obtainAddress = addressActivity;
        // Any exception while reading the field or starting the task is dropped, so typing never
        // fails because of a lookup.
        try {
            String query = obtainAddress.searchText = obtainAddress.addressInput.getText().toString();
            Address[] addressArray = new Address[2];
            addressArray[0] = null;
            GeocodeTask geocodeTask = new GeocodeTask();
            geocodeTask.query = query;
            geocodeTask.addresses = addressArray;
            geocodeTask.activity = obtainAddress;
            geocodeTask.execute();
        } catch (Exception ignored) {
        }
    }
}
