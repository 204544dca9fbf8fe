/*
 * Click listener whose kind picks the target type: kind 0 closes the ads screen, and any other
 * kind forwards the click and target to MaterialDatePicker.h.
 */
package app.commuter.ui;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.talmeto.commuter.activity.TNPAds;

import java.net.HttpURLConnection;

public final class ButtonClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                TNPAds ads = (TNPAds) target;
                // An open connection is passed to a MapRunnable on its own thread so the click
                // does not wait on it, then the field is cleared so it is not handed off again.
                if (ads.activeConnection != null) {
                    HttpURLConnection connection = ads.activeConnection;
                    new Thread(new MapRunnable(connection, 1)).start();
                    ads.activeConnection = null;
                }
                ads.finish();
                return;
            }
            default:
                MaterialDatePicker.h((MaterialDatePicker) target, view);
        }
    }
}
