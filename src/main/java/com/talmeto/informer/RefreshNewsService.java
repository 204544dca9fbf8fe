package com.talmeto.informer;

import app.tasks.DispatchRunnable;

import config.AppConfig;

import consent.ConsentManager;

import util.FilterPrefs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.ArgumentRunnable;

/**
 * Background service that refreshes the news on a separate thread.
 * An alarm restarts the service every minute.
 */

public class RefreshNewsService extends Service {



    /**
     * Static so the check holds across the repeated starts from the alarm. onDestroy resets it to
     * false.
     */
    public static boolean running = false;


    public long intervalSeconds;

    public ConsentManager cache;

    public RefreshNewsService instance;


    public Handler handler;


    public RefreshNewsService() {

        // 180 s applies only until the first onStartCommand, which replaces it with at least 300
        // s.
        this.intervalSeconds = 180;     // defaults to 3 minutes

    }               // RefreshNewsService


    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {


        if (AppConfig.debug) Log.i("HAG", "Service: onStartCommand()");


        // Uses the same request code, intent and flags as onDestroy, so the cancel there matches
        // this PendingIntent. FLAG_IMMUTABLE is required when targeting Android 12 or newer.
        PendingIntent pendingIntent = PendingIntent.getService(this,0 , new Intent(this, RefreshNewsService.class), PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Cancel, then re-arm: every start pushes the next alarm a full minute ahead.
        alarmManager.cancel(pendingIntent);

        // First alarm after 1 minute, then every minute
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60), (1000 * 60), pendingIntent);

        // This method is called every minute, so we get our chance here to capture changes in scan period interval and update them correspondingly
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Minimum 5 minutes. A non-numeric value keeps 5. For example "2" gives 300 s and "10"
        // gives 600 s.
        int minutes = 5;
        try {
            String input = sharedPrefs.getString("scanInterval", "5");
            minutes = Integer.valueOf(input);
            if (minutes < 5) {
                minutes = 5;
            }
        }
        catch (Exception e) {
            Log.e("HAG", "Error transforming ScanIntervall in number: " + e);
        }

        this.intervalSeconds = minutes * 60;

        // Only a start while not running creates the cache and the thread. Later alarm starts only
        // update intervalSeconds.
        if (! RefreshNewsService.running) {

            // Set here, before the thread starts, so an alarm start meanwhile finds it set.
            RefreshNewsService.running = true;

            instance = this;

            // The Informer screen names the source file; the service may start before it was opened.
            if (AppConfig.collectionFile == null)
                AppConfig.collectionFile = FilterPrefs.buildName("source_collection_", getResources().getString(R.string.collectionType), ".js");

            cache = new ConsentManager(this);

            cache.init();

            cache.loadPreferences();

            // Without a looper argument, the handler binds to the calling thread. onStartCommand
            // runs on the main thread.
            handler = new Handler();

            // Run the refresh task on a separate thread
            DispatchRunnable task = new DispatchRunnable(this, 20);

            Thread timerThread = new Thread( new ArgumentRunnable(this, task, 15) );

            timerThread.start();

        }
        else {
            if (AppConfig.debug) Log.i("HAG", "Restart service: ignored.");
        }


        // Not sticky: the system does not recreate the service after killing it. The repeating
        // alarm starts it again instead.
        return START_NOT_STICKY;

    }	// onStartCommand


    @Override
    public final void onDestroy() {

        RefreshNewsService.running = false;

        if (AppConfig.debug) Log.i("HAG", "Service destroyed!");

        // Stop the repeating alarm
        PendingIntent pendingIntent = PendingIntent.getService(this,0 , new Intent(this, RefreshNewsService.class), PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);

        super.onDestroy();

    }	// onDestroy


    @Override
    public final IBinder onBind(Intent arg0) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /*
     * Starts the service when automatic refresh is on and the alarm type is 2, otherwise stops it.
     */
    public static void startPopUpService(AppCompatActivity activity) {

        // A configuration change, such as a rotation, neither starts nor stops the service.
        if (activity.isChangingConfigurations())
            return;

        SharedPreferences filterPrefs = activity.getSharedPreferences("Filter", MODE_PRIVATE);

        if (filterPrefs.getBoolean("auto_onOff", false)) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

            String alarmTypeText = settings.getString("alarmType", "0");

            int alarmType = 0;

            try {
                alarmType = Integer.valueOf(alarmTypeText);
            }
            catch (Exception e) {
                // Do Nothing (means AlarmType stays 0)
            }

            // Only alarm type 2 starts the service here. Every other value, including an
            // unparsable one, stops it.
            if (alarmType == 2) {

                Log.i("HAG", "Start PopUps as Service");

                activity.startService(new Intent(activity, RefreshNewsService.class));

                return;

            }

        }

        activity.stopService(new Intent(activity, RefreshNewsService.class));

    }	// startPopUpService


    public static void startPopUpThread(AppCompatActivity activity) {

        if (activity.isChangingConfigurations()) {
            return;
        }

        SharedPreferences filterPrefs = activity.getSharedPreferences("Filter", MODE_PRIVATE);

        if (filterPrefs.getBoolean("auto_onOff", false)) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

            String alarmTypeText = settings.getString("alarmType", "0");

            int alarmType = 0;

            try {
                alarmType = Integer.valueOf(alarmTypeText);
            }
            catch (Exception e) {
                // Do Nothing
            }

            // Unlike startPopUpService, any positive alarm type starts the service.
            if (alarmType > 0) {

                Log.i("HAG", "Start PopUps as Thread");

                activity.startService(new Intent(activity, RefreshNewsService.class));

                return;

            }

        }

        activity.stopService(new Intent(activity, RefreshNewsService.class));

    }	// startPopUpThread


}
