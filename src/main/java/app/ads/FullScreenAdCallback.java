/*
 * Reacts to the lifecycle of a shown interstitial ad. When the ad is dismissed or fails to show,
 * it clears the shared loaded ad, tells the controller the flow is over and starts preloading the
 * next ad. When the ad appears, it saves the time in the AdPrefs preferences, which AdController
 * reads to space ads apart.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final AdCallback adController;
    public final Activity activity;

    public FullScreenAdCallback(InterstitialAdManager adManager, AdCallback adController, Activity activity) {
        this.adController = adController;
        this.activity = activity;
    }

    @Override
    public final void onAdClicked() {
        // Ad was clicked.
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Cleared first because loadAd returns early while an ad is held; without this the loadAd
        // call below would request nothing.
        InterstitialAdManager.interstitialAd = null;
        adController.onAdFlowComplete();
        // Preload the next ad
        InterstitialAdManager.loadAd(activity.getApplicationContext(), null);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        InterstitialAdManager.interstitialAd = null;
        adController.onAdFlowComplete();
        InterstitialAdManager.loadAd(activity.getApplicationContext(), null);
    }

    @Override
    public final void onAdImpression() {
        // Ad impression was recorded.
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        SharedPreferences prefs = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // AdController.maybeShowAd reads this key back to decide whether the ad interval has
        // passed.
        editor.putLong("last_ad_shown_timestamp", System.currentTimeMillis());
        editor.apply();
    }
}
