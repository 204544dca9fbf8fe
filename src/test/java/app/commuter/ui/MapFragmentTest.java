/*
 * Exercises the map screen's fragment inside a bare host activity under Robolectric. The tests
 * cover the zoom and tracking buttons, follow mode, the scale bar's units, the informer hint, the
 * refresh countdown and status label, and the startup and rating dialogs. setUp resets shared
 * Globals and the settings preferences for each test. start() builds the host, drains the main
 * looper and takes the first fragment, which must already hold a map. fix() pushes location fixes
 * through the shadow LocationManager. Timed behaviour is driven by advancing the looper clock or,
 * for checks against wall time, by sleeping and draining the looper in turn.
 */
package app.commuter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import app.ads.FlagProvider;
import com.google.android.gms.maps.model.LatLng;
import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;
import com.talmeto.informer.InformerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /** A plain host for the map screen, as the main activity's content frame holds it. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, as AppCompat views need; committing now
            // rather than queueing lets start() find the fragment right after setup.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new MapFragment()).commitNow();
        }
    }

    private Host host;
    private MapFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Globals are static and outlive each test, so the location, rate check and status flag
        // are cleared before every run.
        Globals.lastLocation = null;
        Globals.rateCheckPending = false;
        FlagProvider.running = false;
        // a status timer of an earlier test ends within its 6 s
        for (int i = 0; i < 80 && FlagProvider.started; i++) Thread.sleep(100);
        // Warning off keeps the startup notice from showing, except in the test that turns it back
        // on.
        settings().edit().putBoolean("Warning", false).commit();
    }

    private static android.content.SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    private void start() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        idle();
        fragment = (MapFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.googleMap);
    }

    private static void idle() {
        // Runs only tasks already due on the main looper without moving its clock; delayed work
        // needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location and enables location and the GPS provider, as the tracking tests
        // need before start().
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static Location fix(double lat, double lng, float bearing) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Fills in speed, accuracy and both time stamps before simulateLocation delivers the fix
        // to registered listeners; idle() then runs their callbacks on the main looper.
        location.setSpeed(15);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setBearing(bearing);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
        return location;
    }

    private void click(int id) {
        fragment.rootView.findViewById(id).performClick();
        idle();
    }

    @Test
    public void zoomButtonsChangeTheCamera() {
        start();
        float zoom = fragment.googleMap.getCameraPosition().zoom;
        // fabZoomControls raises the zoom by one; two taps on autoTrackButton bring it to one
        // below the start, so each tap lowers it by one.
        click(R.id.fabZoomControls);
        assertEquals(zoom + 1, fragment.googleMap.getCameraPosition().zoom, 0.001);
        click(R.id.autoTrackButton);
        click(R.id.autoTrackButton);
        assertEquals(zoom - 1, fragment.googleMap.getCameraPosition().zoom, 0.001);
    }

    @Test
    public void noMapEndsTheScreenWithAMessage() {
        start();
        // A null map makes the fragment finish its host and show the no_map_avail toast.
        fragment.onMapReady(null);
        assertTrue(host.isFinishing());
        assertEquals(host.getString(R.string.no_map_avail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackMeShowsTheFixAndRecentresTheCamera() {
        allowLocation();
        start();
        // fabZoomIn toggles tracking; the tint read while tracking is on is compared with the tint
        // after the second tap.
        click(R.id.fabZoomIn);
        assertTrue(Globals.tracking);
        View trackMe = fragment.rootView.findViewById(R.id.fabZoomIn);
        int on = trackMe.getBackgroundTintList().getDefaultColor();
        Location location = fix(48.2082, 16.3738, 0);
        assertEquals(location, Globals.lastLocation);
        assertEquals(new LatLng(48.2082, 16.3738), fragment.userMarker.getPosition());
        assertTrue(fragment.userMarker.isVisible());
        // the fix is off screen, so the next tick brings the camera to it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(48.2082, fragment.googleMap.getCameraPosition().target.latitude, 1e-6);
        click(R.id.fabZoomIn);
        assertFalse(Globals.tracking);
        assertFalse(fragment.userMarker.isVisible());
        // the button's colour tells on from off
        assertNotEquals(on, trackMe.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void followModeKeepsTheFixThreeQuartersDownHeadingUp() {
        allowLocation();
        start();
        // A fix heading east (bearing 90) is given before fabZoomOut turns on follow mode, which
        // sets both tracking and birdView.
        Location location = fix(52.52, 13.405, 90);
        click(R.id.fabZoomOut);
        assertTrue(Globals.tracking && Globals.birdView);
        // the follow ticks (500 ms) settle the camera on the heading
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three simulated seconds the bearing matches the heading, and the projected fix
        // sits at x = width/2 and y = height*3/4 of the root view, within 2 px; for a 1000 px high
        // view that is y = 750.
        assertEquals(90, fragment.googleMap.getCameraPosition().bearing, 0.001);
        Point onScreen = fragment.googleMap.getProjection().toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        View root = fragment.rootView;
        assertEquals(root.getHeight() * 3 / 4, onScreen.y, 2);
        assertEquals(root.getWidth() / 2, onScreen.x, 2);
    }

    /** The scale bar's label, drawn on a canvas that keeps the text. */
    private String scaleLabel() {
        // The bar is found by tag inside the container; the Canvas subclass keeps only the last
        // string passed to drawText, and the label is null if the bar draws no text.
        LinearLayout container = fragment.rootView.findViewById(R.id.scaleBarContainer);
        View bar = container.findViewWithTag("myScaleBar");
        final String[] text = new String[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                text[0] = s;
            }
        };
        bar.draw(canvas);
        return text[0];
    }

    @Test
    public void scaleBarFollowsTheUnitSetting() {
        // With Unit true the label is in feet or miles; setting Globals.unit false afterwards
        // makes the next draw use metres or kilometres without a restart.
        settings().edit().putBoolean("Unit", true).commit();
        start();
        assertTrue(scaleLabel(), scaleLabel().matches("[0-9.]+ (ft|mi)"));
        Globals.unit = false;
        assertTrue(scaleLabel(), scaleLabel().matches("[0-9.]+ (m|km)"));
    }

    @Test
    public void informerButtonHintsOnceThenOpensTheInformer() {
        start();
        // The first tap shows a hint dialog whose positive button starts InformerActivity; the
        // second tap starts it with no button pressed, so the hint appears once.
        click(R.id.fabTrack);
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InformerActivity.class.getName(), started.getComponent().getClassName());
        click(R.id.fabTrack);
        assertEquals(InformerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownTitleAndStatusLabel() throws Exception {
        start();
        // After one simulated second the title reads "  Refresh in m:ss", with minutes 0 to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(host.getTitle().toString(), host.getTitle().toString().matches("  Refresh in [0-3]:[0-5][0-9]"));
        View label = fragment.rootView.findViewById(R.id.frag_map_text);
        // The status label depends on wall time, so this uses real sleeps. After a short wait the
        // label is shown. A location stamped now must then hide it within about 2 s of polling and
        // set statusOk.
        Thread.sleep(300);
        idle();
        assertEquals(View.VISIBLE, label.getVisibility());
        Globals.lastLocation = new Location(LocationManager.GPS_PROVIDER);
        Globals.lastLocation.setTime(System.currentTimeMillis());
        for (int i = 0; i < 20 && label.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(Globals.statusOk);
        assertEquals(View.INVISIBLE, label.getVisibility());
    }

    @Test
    public void startupNoticeCanBeTurnedOff() {
        // With Warning on the notice shows at start, and its negative button clears
        // Globals.warning.
        settings().edit().putBoolean("Warning", true).commit();
        start();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(Globals.warning);
    }

    @Test
    public void ratePromptOpensTheStore() {
        // A start count of 20 with rateCheckPending set brings up the rating prompt; its positive
        // button sets Globals.review and opens the store page for this package.
        settings().edit().putInt("RealStartCounter", 20).commit();
        Globals.rateCheckPending = true;
        start();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Globals.review);
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=" + host.getPackageName(), store.getDataString());
    }
}
