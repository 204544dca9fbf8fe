/*
 * Starts SuperMainActivity through Robolectric, clicks its options-menu items and checks the
 * toast, dialog or next started intent each one produces. start() records every controller so that
 * destroyScreens() can tear each one down after the test and put the default night mode back to
 * off. click() idles the main looper after the menu click, so queued work runs before the started
 * intent is read. Tests seed shared preferences ("default_map", "settings", the default file) and
 * Globals fields before main(), so the activity starts with that state. The last test reads the
 * launcher activity's shortcuts XML and starts every intent in it.
 */
package com.talmeto.commuter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.location.Location;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.commuter.ui.MapFragment;

/** The main screen's options menu and drawer toggle, on the screen InitChecker opens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final java.util.List<ActivityController<SuperMainActivity>> started = new java.util.ArrayList<>();

    private ActivityController<SuperMainActivity> start(Intent intent) {
        ActivityController<SuperMainActivity> controller = Robolectric.buildActivity(SuperMainActivity.class, intent).setup();
        started.add(controller);
        // setup() takes the activity to resumed and visible; the idle then runs work it posted
        // before the test inspects it.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** AppCompat applies a night-mode change to every live activity: none of this test may outlive it. */
    @After
    public void destroyScreens() {
        // Each screen goes through pause, stop and destroy in lifecycle order. Night mode is then
        // forced off because the theme toggle changes AppCompat's process-wide default, which
        // would otherwise leak into the next test.
        for (ActivityController<SuperMainActivity> controller : started) controller.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private SuperMainActivity main() {
        return start(new Intent(app, SuperMainActivity.class)).get();
    }

    private Intent click(SuperMainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each click reads only its own
        // start; it returns null when the click started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void navigateWithoutSavedAddressUsesTheMapCentre() {
        SuperMainActivity activity = main();
        // No "To" address is stored, so the click both warns with a toast and still sends a
        // google.navigation intent to the Maps package.
        Intent nav = click(activity, R.id.navigation);
        assertEquals(activity.getString(R.string.warn_no_home_address_for_nav), ShadowToast.getTextOfLatestToast());
        assertEquals("com.google.android.apps.maps", nav.getPackage());
        assertTrue(nav.getDataString().startsWith("google.navigation:?q="));
    }

    @Test
    public void navigateToSavedAddressWithNoMapsAppToasts() {
        app.getSharedPreferences("default_map", 0).edit().putString("To", "Main Street 1").commit();
        SuperMainActivity activity = main();
        // checkActivities(true) makes startActivity fail for intents that no installed activity
        // resolves, so the Maps intent finds no handler and the error toast is shown.
        shadowOf(app).checkActivities(true);
        click(activity, R.id.navigation);
        assertEquals(activity.getString(R.string.error_no_navigation_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wazeMissingOffersTheStore() {
        app.getSharedPreferences("default_map", 0).edit().putString("To", "Main Street 1").commit();
        SuperMainActivity activity = main();
        shadowOf(app).checkActivities(true);
        click(activity, R.id.menu_waze);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Resolution checks are turned off again before the store button is pressed, so the market
        // intent is recorded rather than refused.
        shadowOf(app).checkActivities(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.waze", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void openStreetMapAndScreensOpen() {
        SuperMainActivity activity = main();
        // Each click consumes one started intent, so the four checks read four separate starts in
        // order.
        assertEquals(activity.getString(R.string.url_osm), click(activity, R.id.menu_osm).getDataString());
        assertEquals(StyleChooser.class.getName(), click(activity, R.id.dstyle).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), click(activity, R.id.sett).getComponent().getClassName());
        assertEquals(LoadMaps.class.getName(), click(activity, R.id.menu_load_map).getComponent().getClassName());
    }

    @Test
    public void shareWaitsForAFixThenSendsTheLink() {
        // With no last location the share only shows the wait toast.
        Globals.lastLocation = null;
        SuperMainActivity activity = main();
        click(activity, R.id.grabnow);
        assertEquals(activity.getString(R.string.wait_location), ShadowToast.getTextOfLatestToast());

        Location fix = new Location("gps");
        // The fix at 48.2, 16.37 must show up in the link as mtlt=48.2 and mtlg=16.37, next to a
        // clt camera value.
        fix.setLatitude(48.2);
        fix.setLongitude(16.37);
        Globals.lastLocation = fix;
        Intent chooser = click(activity, R.id.grabnow);
        // The started intent is a chooser, and the send intent it wraps is read from its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("rendermap.html?clt=") && text.contains("&mtlt=48.2&mtlg=16.37"));
        // from another screen the camera last stored is shared
        activity.selectItem(0);
        ShadowLooper.idleMainLooper();
        send = click(activity, R.id.grabnow).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void themeToggleFlipsNightModeAndIsSaved() {
        SuperMainActivity activity = main();
        // dark records the mode before the click, so the test holds whichever mode it starts in.
        boolean dark = Globals.dim;
        click(activity, R.id.styletoggle);
        assertEquals(!dark, Globals.dim);
        ShadowLooper.idleMainLooper();
        assertEquals(!dark, app.getSharedPreferences("settings", 0).getBoolean("Dim", dark));
        // The expected mode is the reverse of the starting one: starting light gives
        // MODE_NIGHT_YES, starting dark gives MODE_NIGHT_NO.
        assertEquals(dark ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void privacyOptionsShowThePurposeDialogWhenConsentIsDenied() {
        // TCF keys in the default preferences: GDPR applies, a TC string exists, and every one of
        // the ten purpose-consent digits is 0.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_TCString", "tc")
                .putString("IABTCF_PurposeConsents", "0000000000").commit();
        SuperMainActivity activity = main();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.privacy_settings).isVisible());
        click(activity, R.id.privacy_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog title is read through AppCompat's alertTitle view.
        android.widget.TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.purpose_consent_dialog_title), title.getText().toString());
    }

    @Test
    public void privacyOptionsInitialiseAdsWhenConsentAllows() {
        // The flag is reset before start; after the privacy click, with no consent keys stored, it
        // must be true.
        Globals.mobileAdsInitialized = false;
        SuperMainActivity activity = main();
        click(activity, R.id.privacy_settings);
        assertTrue(Globals.mobileAdsInitialized);
    }

    /** Taps the toolbar's drawer button; Robolectric draws no frames, so the drawer's slide is stepped by hand. */
    private void tapDrawerButton(SuperMainActivity activity) {
        androidx.appcompat.widget.Toolbar bar = activity.findViewById(R.id.my_toolbar);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // The navigation button has no id, so it is found by the toolbar's navigation content
        // description.
        bar.findViewsWithText(found, bar.getNavigationContentDescription(), android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        // The clock moves on one second, computeScroll then steps the drawer's scroller, and a
        // final idle runs anything that step posted.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        activity.drawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void quickHelpOnFirstToggleAndBackReturnsToTheMap() {
        // Clearing quickHelpShown makes the first drawer open show the help dialog.
        Globals.quickHelpShown = false;
        SuperMainActivity activity = main();
        tapDrawerButton(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.quickhelp_results), shadowOf((android.app.AlertDialog) help).getTitle().toString());
        help.dismiss();
        tapDrawerButton(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        // The second tap shows no new dialog: the latest dialog is still the help, now dismissed.
        assertTrue(ShadowDialog.getLatestDialog() == help && !help.isShowing());

        // After switching to drawer item 0, back must put a MapFragment back into content_frame.
        activity.selectItem(0);
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MapFragment);
    }

    /** Each static shortcut of the launcher activity, read as a launcher reads it, opens its screen. */
    @Test
    public void launcherShortcutsOpenTheirScreens() throws Exception {
        // With "To" stored, the navigation shortcut's URI carries the address percent-encoded, as
        // Main%20Street%201.
        app.getSharedPreferences("default_map", 0).edit().putString("To", "Main Street 1").commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that answers MAIN/LAUNCHER in this package; its meta-data
        // "android.app.shortcuts" holds the resource id of the shortcuts XML.
        ActivityInfo info = app.getPackageManager().queryIntentActivities(launcher, PackageManager.GET_META_DATA).get(0).activityInfo;
        XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt("android.app.shortcuts"));
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            // Only <intent> start tags are parsed; every other pull event is skipped.
            if (event != XmlPullParser.START_TAG || !xml.getName().equals("intent")) continue;
            Intent shortcut = Intent.parseIntent(app.getResources(), xml, xml);
            assertEquals(SuperMainActivity.class.getName(), shortcut.getComponent().getClassName());
            start(shortcut);
            Intent screen = shadowOf(app).getNextStartedActivity();
            // A start without a component is recorded by its data URI; otherwise by class name
            // plus the "Action" extra, which prints as "null" when it is absent.
            opened.add(screen.getComponent() == null ? screen.getDataString() : screen.getComponent().getClassName() + " " + screen.getStringExtra("Action"));
        }
        // The list order follows the XML: quick search, load maps, then navigation.
        assertEquals(java.util.Arrays.asList(SpecifyROI.class.getName() + " quicksearch", LoadMaps.class.getName() + " null",
                "google.navigation:?q=Main%20Street%201"), opened);
    }
}
