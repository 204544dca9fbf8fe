// Stands in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK).
// No ads are served here: every load ends, on the main thread, in onAdFailedToLoad with the
// SDK's "no fill" code (3) for the requested ad unit, so no InterstitialAd is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL,
                "No ad to show for ad unit " + adUnitId + ".", "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(error));
    }

    public abstract void setImmersiveMode(boolean immersiveMode);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
