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
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Every text change starts a new geocode task. Any exception is swallowed so typing is never
     * interrupted.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ObtainAddress obtainAddress = addressActivity;
        try {
            // searchText is updated first, so readers such as HintUpdater see the current query.
            String string = obtainAddress.searchText = obtainAddress.addressInput.getText().toString();
            Address[] addressArray = new Address[2];
            addressArray[0] = null;
            GeocodeTask geocodeTask = new GeocodeTask();
            geocodeTask.query = string;
            geocodeTask.addresses = addressArray;
            geocodeTask.activity = obtainAddress;
            geocodeTask.execute();
        } catch (Exception ignored) {
        }
    }
}
