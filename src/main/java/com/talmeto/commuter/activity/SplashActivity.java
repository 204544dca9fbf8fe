package com.talmeto.commuter.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import java.util.Date;

import settings.AdManager;
import settings.SettingPersister;
import settings.SettingsPrefs;

/**
 * Shows an ad before InitChecker when shouldShowSplash allows it, waiting up to five seconds for
 * the ad to load.
 */
public class SplashActivity extends AppCompatActivity {

    CountDownTimer countdownTimer;
    private long remainingSeconds;
    Application app;


    private void startCountdown(long seconds, Application app) {
        TextView timerText = findViewById(R.id.timer);


        countdownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the display counts 5 to 1, not 4 to 0. For example, 4300 ms left
                // gives 4300/1000 + 1 = 5.
                remainingSeconds = (millisUntilFinished / 1000) + 1;
                timerText.setText("Ready in: " + remainingSeconds);
                // Polled every second. As soon as the ad is ready, the timer stops and the ad
                // takes over.
                if (((Globals) app).adManager.isReady()) {
                    // Ad is loaded! Cancel the timer and show the Ad.
                    this.cancel();
                    remainingSeconds = 0;   // done: onResume does not restart it
                    showAdThenOpen(app);
                }
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                timerText.setText("OK");
                // Timeout: proceeds without an ad.
                openInitChecker();
            }
        }.start();
    }

    /**
     * Skipped when isBlocked is set, when the stored value is 0 or 1 (it is also raised by one
     * here), or when fewer than Globals.minElapsedMinutes have passed since the stored time.
     */
    static boolean shouldShowSplash(@NonNull Activity activity) {
        boolean hasPremium = new SettingsPrefs(activity).isBlocked();
        final long launchStartTime = new SettingsPrefs(activity).getLaunchCount(); //0 or date (long)

        boolean isFirstRun = false;
        if (launchStartTime <= 1) {
            new SettingPersister(activity).setStartTime(launchStartTime + 1);
            isFirstRun = true;
        }
        // For example, a stored time 120000 ms before now gives 2 minutes.
        long now = new Date().getTime(); // milliseconds since 1970
        // Convert milliseconds to minutes
        long minutesSinceStart = (now - launchStartTime) / 1000 / 60;

        return !isFirstRun && !hasPremium && minutesSinceStart >= Globals.minElapsedMinutes;
    }

    private void showAdThenOpen(Application app) {
        // Resets the start time to now, so the next splash waits another minElapsedMinutes.
        new SettingPersister(this).setStartTime(new Date().getTime());

        ((Globals) app).adManager.show(this, new AdManager.AdListener() {

            @Override
            public void onAdFinished() {
                // Called when the ad has closed and it's safe to proceed
                openInitChecker();
            }
        });
    }

    public void openInitChecker() {
        // remember when it was shown, always:
        new SettingPersister(this).setShownTime(new Date().getTime());
        Intent intent = new Intent(this, InitChecker.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("HHH", "Splash:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        app = getApplication();

        // Failures from init are swallowed so startup goes on. This includes the cast failing when
        // the application is not Globals.
        try {
            ((Globals) app).adManager.init(this);
        } catch (Exception e) {
        }

        if (!shouldShowSplash(this)) {
            Log.i("HHH", "!readyToShow()");
            openInitChecker();
        } else if (!(app instanceof Globals)) {
            Log.e("HHH", "Failed to cast application to MyApplication.");
            openInitChecker();
        } else {
            if (((Globals) app).adManager.isReady()) {
                showAdThenOpen(app);
            } else {
                // not ready yet: wait up to 5 seconds for the ad
                startCountdown(5, app);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A countdown that onPause cancelled goes on with the seconds it had left.
        if (countdownTimer != null && remainingSeconds > 0) {
            startCountdown(remainingSeconds, app);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer from showing an ad or opening InitChecker while paused. onResume
        // restarts it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
