/*
 * Runs SpecifyROI with its picker buttons and answers each ObtainAddress screen it starts, then
 * checks what ends up in the "default_map" preferences and Globals. answer() builds the picker
 * from the started intent, types the text and polls the main looper until the question label
 * changes. It then taps use and hands the picker's result back to SpecifyROI, the same path a real
 * result takes. web.WebStandIn is started once, before any test. One test goes through
 * SuperMainActivity's menu and checks the map camera both on screen and after a restart.
 */
package com.talmeto.commuter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import app.commuter.ui.MapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The region and address pickers, asked through the geocoding stand-in (stubs/web). */
@RunWith(RobolectricTestRunner.class)
public class RoutePickersTest {

    @BeforeClass
    public static void web() throws Exception {
        web.WebStandIn.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The picker SpecifyROI started: the user types, waits for the lookup, taps "use". */
    private ObtainAddress answer(SpecifyROI roi, String typed) throws Exception {
        // getNextStartedActivityForResult keeps the original request intent, so that same intent
        // can be passed back to receiveResult.
        Intent started = shadowOf(roi).getNextStartedActivityForResult().intent;
        // The picker class is taken from the intent's component name and the built activity is
        // cast to ObtainAddress.
        ObtainAddress picker = (ObtainAddress) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        String question = picker.questionLabel.getText().toString();
        picker.addressInput.setText(typed);
        // Polls at most 200 times, 50 ms apart (about ten seconds), idling the main looper each
        // round so the lookup's answer can reach the label. It stops as soon as the label text
        // differs.
        for (int i = 0; i < 200 && picker.questionLabel.getText().toString().equals(question); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        picker.findViewById(R.id.obtain_use).performClick();
        // Delivers the picker's result code and intent to SpecifyROI as an activity result.
        shadowOf(roi).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    // SuperMainActivity's menu item "search" starts SpecifyROI with this intent
    private SpecifyROI roi(Intent intent) {
        return Robolectric.buildActivity(SpecifyROI.class, intent).setup().get();
    }

    private SharedPreferences defaultMap() {
        return app.getSharedPreferences("default_map", 0);
    }

    @Test
    public void routeFromTo() throws Exception {
        SpecifyROI roi = roi(new Intent(app, SpecifyROI.class));
        roi.findViewById(R.id.spw_from).performClick();
        assertEquals("Berlin, Germany", answer(roi, "Berlin").questionLabel.getText().toString());
        // The From answer starts a second picker for the destination. SpecifyROI finishes only
        // after both answers, and stores the description as the two names joined by a hyphen.
        answer(roi, "Potsdam");
        assertTrue(roi.isFinishing());
        assertEquals("Berlin-Potsdam", defaultMap().getString("Discription", null));
        assertEquals("52.5200066", defaultMap().getString("Marker-From-Lat", null));
        assertEquals("13.0644729", defaultMap().getString("To-Long", null));
        assertEquals("Brandenburg", Globals.to);
    }

    @Test
    public void city() throws Exception {
        SpecifyROI roi = roi(new Intent(app, SpecifyROI.class));
        roi.findViewById(R.id.spw_to).performClick();
        answer(roi, "Paris");
        assertEquals("Paris, France", defaultMap().getString("Discription", null));
        // The city becomes a box around its centre: From-Lat is 48.8566140 − 0.04 = 48.8166140 and
        // To-Long is 2.3522219 + 0.04 = 2.3922219. The marker latitude is stored as 48.856614,
        // without the trailing zero.
        assertEquals(48.8566140 - 0.04, Double.parseDouble(defaultMap().getString("From-Lat", null)), 1e-9);
        assertEquals(2.3522219 + 0.04, Double.parseDouble(defaultMap().getString("To-Long", null)), 1e-9);
        assertEquals("48.856614", Globals.markerToLat);
    }

    private static GoogleMap map(ActivityController<SuperMainActivity> main) {
        // Idles first so the fragment's map is ready before its googleMap field is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MapFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame)).googleMap;
    }

    @Test
    public void cityPickedThroughTheMenuIsShownAndStaysAfterARestart() throws Exception {
        ActivityController<SuperMainActivity> main = Robolectric.buildActivity(SuperMainActivity.class, new Intent(app, SuperMainActivity.class)).setup();
        map(main);
        shadowOf(main.get()).clickMenuItem(R.id.search);
        // main is paused while SpecifyROI runs and resumed afterwards, as when another screen
        // covers it.
        main.pause();
        SpecifyROI roi = roi(shadowOf(app).getNextStartedActivity());
        roi.findViewById(R.id.spw_city).performClick();
        answer(roi, "Hamburg");
        main.resume();
        GoogleMap map = map(main);
        // The Hamburg corners differ by 0.08 in latitude (53.5110846 to 53.5910846) and in
        // longitude (9.9536819 to 10.0336819), which is the ±0.04 box.
        Point sw = map.getProjection().toScreenLocation(new LatLng(53.5110846, 9.9536819));
        Point ne = map.getProjection().toScreenLocation(new LatLng(53.5910846, 10.0336819));
        View view = main.get().findViewById(R.id.map);
        // the box around Hamburg lies on screen and fills the map's height
        assertTrue(sw + " " + ne, sw.x > 0 && ne.x < view.getWidth() && ne.y > 0 && sw.y < view.getHeight());
        // Screen y grows downward, so the south-west corner lies lower; the box must span more
        // than half the map's height.
        assertTrue(sw.y - ne.y > view.getHeight() / 2);
        CameraPosition shown = map.getCameraPosition();
        main.pause().stop().destroy();
        ActivityController<SuperMainActivity> again = Robolectric.buildActivity(SuperMainActivity.class, new Intent(app, SuperMainActivity.class)).setup();
        // A fresh activity must come back with the same camera, compared through
        // CameraPosition.toString.
        assertEquals(shown.toString(), map(again).getCameraPosition().toString());
        again.pause().stop().destroy();
    }

    @Test
    public void placeByQuickSearch() throws Exception {
        // The "quicksearch" Action opens the picker directly, with no button click.
        SpecifyROI roi = roi(new Intent(app, SpecifyROI.class).putExtra("Action", "quicksearch"));
        answer(roi, "Eiffel Tower");
        assertEquals("2.2944813", defaultMap().getString("Marker-To-Long", null));
        assertEquals("Champ de Mars, 5 Av. Anatole France, 75007 Paris, France", Globals.description);
    }

    @Test
    public void unknownAddressKeepsTheScreen() throws Exception {
        SpecifyROI roi = roi(new Intent(app, SpecifyROI.class));
        roi.findViewById(R.id.spw_to).performClick();
        ObtainAddress picker = answer(roi, "Xyzzy Nowhere");
        // An address the lookup does not find leaves the label "...", stores no description and
        // keeps SpecifyROI open.
        assertEquals("...", picker.questionLabel.getText().toString());
        assertFalse(roi.isFinishing());
        assertNull(defaultMap().getString("Discription", null));
    }
}
