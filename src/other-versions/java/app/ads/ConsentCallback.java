/*
 * Runs when the consent step ends and decides what to show. A non-null label ends the ad flow at
 * once. Otherwise it shows the purpose dialog if the stored TC string changed, and initializes the
 * Mobile Ads SDK if consent allows and it is not yet initialized. It then shows the loaded
 * interstitial, or ends the flow and preloads one, or, without consent, calls onShowTnpAds.
 */
package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talmeto.commuter.model.Globals;

import consent.ConsentStatus;
import app.consent.ConsentUtils;
import extract.NodeLabel;
import extract.Sink;

public final class ConsentCallback implements Sink {
    public final AdFlowContext flow;
    public final ConsentInfoHolder adsConfig;

    public ConsentCallback(ConsentInfoHolder adsConfig, AdFlowContext flow) {
        this.adsConfig = adsConfig;
        this.flow = flow;
    }

    @Override
    public final void accept(@Nullable NodeLabel nodeLabel) {
        ((ConsentStatus) adsConfig.status).isConsentDone();

        // Destructure for clarity
        InterstitialAdManager adManager = flow.adManager;
        AdController controller = flow.controller;
        Activity activity = flow.activity;

        if (nodeLabel != null) {
            controller.onAdFlowComplete();
            return;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String newTcString = sharedPreferences.getString("IABTCF_TCString", null);
        // Covers a string that appears for the first time and one that changed; null both before
        // and after counts as unchanged.
        if ((flow.tcString == null && newTcString != null) ||
                (flow.tcString != null && !flow.tcString.equals(newTcString))) {
            ConsentUtils.showPurposeConsentDialog(activity);
        }

        if (!Globals.mobileAdsInitialized && ConsentUtils.getTcfConsentStatus(activity) == 1) {
            MobileAds.initialize(activity, new AdsInitListener());
        }

        if (ConsentUtils.getTcfConsentStatus(activity) == 1) {
            InterstitialAd ad = InterstitialAdManager.interstitialAd;
            if (ad != null) {
                // The callback is attached before show, so a dismissal or show failure clears the
                // ad, ends the flow and preloads the next one.
                ad.setFullScreenContentCallback(new FullScreenAdCallback(adManager, controller, activity));
                InterstitialAdManager.interstitialAd.show(activity);
            } else {
                controller.onAdFlowComplete();
                // No ad is ready, so the flow ends now and a load starts for a later call.
                InterstitialAdManager.loadAd(activity.getApplicationContext(), null);
            }
        } else {
            controller.onShowTnpAds();
        }
    }
}
