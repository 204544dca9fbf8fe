package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talmeto.commuter.activity.DummyTest;

import app.commuter.ui.HeightAnimationRunner;

/**
 * Static holder for the one interstitial and its loading flag, shared by the load and show
 * callbacks.
 */
public final class InterstitialAdManager {
    public static InterstitialAdManager instance;
    public static boolean loading = false;
    public static InterstitialAd interstitialAd;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public static void loadAd(Context context, final Callback callback) {
        // If an ad is already loading or loaded, the caller is notified at once; the load below
        // still runs.
        if ((loading || interstitialAd != null) && callback != null) {
            DummyTest activity = (DummyTest) callback;
            activity.runOnUiThread(new HeightAnimationRunner(activity, 0));
        }
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the application context, so the request holds no reference to an activity.
        InterstitialAd.load(
                context.getApplicationContext(),
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                new InterstitialLoadCallback(context, callback));
    }
}
