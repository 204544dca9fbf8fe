/*
 * Callback run when the privacy options form closes, receiving an error label or null. On success
 * it may start the Mobile Ads SDK, logs whether ads can be requested, then shows the purpose
 * consent dialog.
 */
package app.commuter.ui;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.commuter.model.Globals;

import app.ads.AdsInitListener;
import app.ads.ConsentInfoHolder;
import app.ads.InterstitialAdManager;
import app.consent.ConsentUtils;
import consent.ConsentStatus;
import extract.NodeLabel;
import extract.Sink;

public final class PrivacyFormCallback implements Sink {
    public final SuperMainActivity activity;

    public PrivacyFormCallback(SuperMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(NodeLabel error) {
        CharSequence title = SuperMainActivity.title;
        SuperMainActivity activity = this.activity;
        // On an error, the label is logged and shown in a short toast. It then
        // returns before ad setup and before the consent dialog.
        if (error != null) {
            String message = error.label;
            Log.w("CommuterApp", "Error showing privacy options form: " + message);
            Toast.makeText(activity, "Error loading privacy settings: " + message, Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("CommuterApp", "Privacy options form dismissed.");
        InterstitialAdManager.getInstance().getClass();
        // Ads are initialised only for users without a purchase whose TCF consent status is 1;
        // AdsInitListener receives the initialisation result.
        if (!Globals.purchased && ConsentUtils.getTcfConsentStatus(activity) == 1) {
            MobileAds.initialize(activity, new AdsInitListener());
        }
        // Reads the consent status held for this context, so the log reflects the state after the
        // form closed.
        Log.d("CommuterApp_Ad", "AdMob canRequestAds: " + ((ConsentStatus) ConsentInfoHolder.fromContext(activity).value).canRequestAds());
        ConsentUtils.showPurposeConsentDialog(activity);
    }
}
