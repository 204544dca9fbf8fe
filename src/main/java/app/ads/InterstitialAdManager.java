/*
 * Keeps one shared interstitial ad and a loading flag as static state, and starts an ad load only
 * when neither is set; InterstitialLoadCallback later stores the loaded ad or clears the flag.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialAdManager {
    public static InterstitialAdManager instance;
    public static boolean loading = false;
    public static InterstitialAd interstitialAd;

    /**
     * Lazily creates the one instance; all of its state is static, so the instance serves only as
     * a handle.
     */
    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public static void loadAd(Context context, final Object callback) {
        // An ad already loading or loaded is kept; no second request starts.
        if (loading || interstitialAd != null) {
            return;
        }
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                context.getApplicationContext(),
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                new InterstitialLoadCallback(context, callback));
    }
}
