/*
 * Completes a load started by InterstitialAdManager.loadAd by writing the result into the
 * manager's static state. A loaded ad is switched to immersive mode and stored for later show
 * calls; on failure the slot is cleared. Both paths reset the loading flag so that the next loadAd
 * can run.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Object callback;

    public InterstitialLoadCallback(Context context, final Object callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        InterstitialAdManager.interstitialAd = interstitialAd;
        interstitialAd.setImmersiveMode(true);
        InterstitialAdManager.loading = false;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.loading = false;
    }
}
