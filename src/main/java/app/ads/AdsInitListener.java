/*
 * Sets the shared Globals.mobileAdsInitialized flag once Mobile Ads SDK initialization completes;
 * ConsentCallback checks that flag so it does not initialize the SDK again.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talmeto.commuter.model.Globals;

public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
        Globals.mobileAdsInitialized = true;
    }
}
