/*
 * Counts down an ad's wait in 100 ms ticks and fills the ad screen's progress bar with elapsed
 * time. On finish it fills the bar, allows Back, and shows the close button unless the activity is
 * finishing or destroyed.
 */
package app.commuter.ui;

import android.os.CountDownTimer;

import com.talmeto.commuter.activity.TNPAds;

public final class AdProgressTimer extends CountDownTimer {
    public final TNPAds ads;

    public AdProgressTimer(TNPAds ads, long millisInFuture) {
        super(millisInFuture, 100L);
        this.ads = ads;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        // Example: with a countdown constant of 5000 and 3200 ms remaining, progress becomes 1800;
        // this holds when millisInFuture equals that constant.
        this.ads.progressBar.setProgress((int) (TNPAds.TIME_OUT_MILLISECONDS_COUNTDOWN - millisUntilFinished));
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        this.ads.progressBar.setProgress((int) TNPAds.TIME_OUT_MILLISECONDS_COUNTDOWN);
        this.ads.backAllowed = true;
        if (this.ads.isFinishing() || this.ads.isDestroyed()) {
            return;
        }
        this.ads.closeButton.setVisibility(0);
    }
}
