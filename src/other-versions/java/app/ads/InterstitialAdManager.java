package app.ads;

import com.talmeto.commuter.activity.DummyTest;

import app.commuter.ui.HeightAnimationRunner;

// Lines of src/main/java/app/ads/InterstitialAdManager.java that only the DummyTest start screen
// (another version; nothing starts it) reached: its callback was a DummyTest.
public final class InterstitialAdManager {

    public static void loadAd(Context context, final Callback callback) {
        // If an ad is already loading or loaded, the caller is notified at once; no second load
        // starts.
        if ((loading || interstitialAd != null) && callback != null) {
            DummyTest activity = (DummyTest) callback;
            activity.runOnUiThread(new HeightAnimationRunner(activity, 0));
            return;
        }
    }
}
