package settings;

import android.app.Activity;

import app.ads.AdCallback;
import app.ads.FullScreenAdCallback;
import app.ads.InterstitialAdManager;

/**
 * The splash screen's interstitial: init starts a load through InterstitialAdManager, show hands
 * the loaded ad a FullScreenAdCallback, and the end of the ad is passed on to the AdListener.
 */
public class AdManager implements AdCallback {

    public interface AdListener {
        void onAdFinished();
    }

    AdListener listener;

    public void init(Activity activity) {
        InterstitialAdManager.loadAd(activity, null);
    }

    public boolean isReady() {
        return InterstitialAdManager.interstitialAd != null;
    }

    public void show(Activity activity, AdListener listener) {
        this.listener = listener;
        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(
                new FullScreenAdCallback(InterstitialAdManager.getInstance(), this, activity));
        InterstitialAdManager.interstitialAd.show(activity);
    }

    @Override
    public void onShowTnpAds() {
        onAdFlowComplete();
    }

    @Override
    public void onAdFlowComplete() {
        listener.onAdFinished();
    }
}
