/*
 * Runnable for the ads screen: kind 0 starts an AdProgressTimer with the shared timeout, and any
 * other kind shows a short toast of a string resource.
 */
package app.commuter.ui;

import android.widget.Toast;

import com.talmeto.commuter.activity.TNPAds;

import java.util.HashMap;

public final class AdsToastRunnable implements Runnable {
    public final int kind;
    public final TNPAds ads;

    public AdsToastRunnable(TNPAds ads, int kind) {
        this.kind = kind;
        this.ads = ads;
    }

    @Override
    public final void run() {
        TNPAds ads = this.ads;
        switch (kind) {
            case 0: {
                HashMap cache = TNPAds.imageCache;
                // A new timer is built on each run, so running kind 0 twice starts two timers.
                new AdProgressTimer(ads, TNPAds.timeoutMillis).start();
                return;
            }
            default: {
                HashMap cache = TNPAds.imageCache;
                Toast.makeText(ads, ads.getString(2131886443), 0).show();
            }
        }
    }
}
