package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talmeto.commuter.activity.DummyTest;

import app.commuter.ui.HeightAnimationRunner;

/**
 * Keeps the loaded ad in InterstitialAdManager's static fields. It clears the loading flag on
 * success and on failure.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Callback callback;

    public InterstitialLoadCallback(Context context, final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        InterstitialAdManager.interstitialAd = interstitialAd;
        interstitialAd.setImmersiveMode(true);
        InterstitialAdManager.loading = false;
        if (callback != null) {
            // callback has to be a DummyTest activity; any other Callback type throws
            // ClassCastException here. runOnUiThread keeps the UI update on the main thread.
            DummyTest activity = (DummyTest) callback;
            activity.runOnUiThread(new HeightAnimationRunner(activity, 0));
        }
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
        // With no ad stored, the next flow ends at once and starts a fresh load.
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.loading = false;
        if (callback != null) {
            DummyTest activity = (DummyTest) callback;
            activity.runOnUiThread(new HeightAnimationRunner(activity, 0));
        }
    }
}
