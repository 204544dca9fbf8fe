/*
 * Initialization listener that ignores the result; unlike AdsInitListener, it leaves
 * Globals.mobileAdsInitialized unchanged.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
    }
}
