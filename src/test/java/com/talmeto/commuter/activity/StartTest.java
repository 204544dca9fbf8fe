/*
 * Follows the app start one screen at a time: each activity is built from the intent the previous
 * one started, read with getNextStartedActivity. The first test takes the launcher intent through
 * SplashActivity and InitChecker to SuperMainActivity, then checks the toolbar title, the
 * MapFragment and the drawer rows. The other two store StartTime, and in one also Purchase, in
 * "settings" before SplashActivity is built. They check whether it counts down before starting
 * InitChecker.
 */
package com.talmeto.commuter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talmeto.commuter.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.commuter.ui.MapFragment;

/** The start: launcher -> SplashActivity -> InitChecker -> SuperMainActivity on the map row. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartGoesThroughTheGateToTheMap() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(InitChecker.class.getName(), gate.getComponent().getClassName());

        InitChecker checker = Robolectric.buildActivity(InitChecker.class, gate).setup().get();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(SuperMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(checker.isFinishing());

        SuperMainActivity activity = Robolectric.buildActivity(SuperMainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertEquals(activity.getString(R.string.tag_map_fragment), toolbar.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MapFragment);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        int builtIn = activity.getResources().getStringArray(R.array.planets_array).length;
        // The drawer must hold at least every planets_array entry; with >=, extra rows beyond the
        // array still pass.
        assertTrue(drawer.getAdapter().getCount() >= builtIn);
    }

    @Test
    public void laterStartWaitsForTheAdThenGoesOn() {
        // A stored StartTime of 1000 makes the splash run its countdown instead of moving on at
        // once.
        app.getSharedPreferences("settings", 0).edit().putLong("StartTime", 1000L).commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // After one simulated second the label reads "Ready in: …" and nothing has been started
        // yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView timer = splash.findViewById(R.id.timer);
        assertTrue(timer.getText().toString().startsWith("Ready in: "));
        assertNull(shadowOf(app).getNextStartedActivity());
        // away and back: the countdown waits, then goes on
        controller.pause();
        // Ten seconds pass while paused and still nothing starts, so the countdown does not
        // advance in the background.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.resume();

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);   // no ad is served
        // Five seconds after resume, the label reads "OK" and InitChecker is started.
        assertEquals("OK", timer.getText().toString());
        assertEquals(InitChecker.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumStartShowsNoAd() {
        // With Purchase true, InitChecker is started during setup, without any idling.
        app.getSharedPreferences("settings", 0).edit().putLong("StartTime", 1000L).putBoolean("Purchase", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(InitChecker.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
