package app.ads;

import com.talmeto.commuter.activity.DummyTest;

import app.commuter.ui.HeightAnimationRunner;

// Lines of src/main/java/app/ads/InterstitialLoadCallback.java that only the DummyTest start
// screen (another version; nothing starts it) reached: its callback was a DummyTest.
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        if (callback != null) {
            // callback has to be a DummyTest activity; any other Callback type throws
            // ClassCastException here. runOnUiThread keeps the UI update on the main thread.
            DummyTest activity = (DummyTest) callback;
            activity.runOnUiThread(new HeightAnimationRunner(activity, 0));
        }
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
        if (callback != null) {
            DummyTest activity = (DummyTest) callback;
            activity.runOnUiThread(new HeightAnimationRunner(activity, 0));
        }
    }
}
