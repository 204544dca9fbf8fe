/*
 * Copies app state between SharedPreferences and static Globals fields, in both directions.
 * loadSettings and saveSettings use the file "settings"; loadRoute and saveRoute use a file named
 * by the caller, and saveDefaultRoute writes "default_map". Each load reads the same keys its save
 * writes, so a key renamed on one side falls back to its default on the next load. Load methods do
 * nothing when activity is null; save methods need it non-null.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

public final class PrefsManager {

    /**
     * Source of both the preference files and the string resources used for camera defaults.
     */
    public final FragmentActivity activity;

    public PrefsManager(final FragmentActivity activity) {
        this.activity = activity;
    }

    public void loadSettings() {
        // Preferences laden:
        if (activity == null) {
            return;
        }
        // Mode 0 equals Context.MODE_PRIVATE, so this opens the same file that saveSettings
        // writes.
        final SharedPreferences settings = activity.getSharedPreferences("settings", 0);

        // Keys are case-sensitive and must match saveSettings exactly, e.g. "fullScreen" but
        // "Tracking"; a missing key yields the default given here, as on first start.
        Globals.fullScreen = settings.getBoolean("fullScreen", false);
        Globals.tracking = settings.getBoolean("Tracking", false);
        Globals.birdView = settings.getBoolean("BirdView", false);
        // Only WakeLock, Warning and ShowMarkers default to true; every other flag starts false
        // and the numbers start at 0.
        Globals.wakeLock = settings.getBoolean("WakeLock", true);
        Globals.warning = settings.getBoolean("Warning", true);
        Globals.purchased = settings.getBoolean("Purchase", false);
        Globals.lastTime = settings.getLong("LastTime", 0L);
        Globals.unit = settings.getBoolean("Unit", false);
        Globals.locWifiOnly = settings.getBoolean("LocWifiOnly", false);
        Globals.showMarkers = settings.getBoolean("ShowMarkers", true);
        Globals.blinkCursor = settings.getBoolean("BlinkCursor", false);
        Globals.plugInHintShown = settings.getBoolean("plugInHintShown", false);
        Globals.newsHintShown = settings.getBoolean("newsHintShown", false);
        Globals.dim = settings.getBoolean("Dim", false);
        Globals.realStartCounter = settings.getInt("RealStartCounter", 0);
        Globals.review = settings.getBoolean("Review", false);
        Globals.styleNr = settings.getInt("styleNr", 0);
        Globals.styleSize = settings.getInt("styleSize", 0);
    }


    public void loadRoute(final String pref) {
        // Route laden:
        if (activity == null) {
            return;
        }
        // Any exception thrown by a read is swallowed: fields assigned before the failing line
        // keep their new values, the rest keep their old ones, and routeLoaded is not set.
        try {
            final SharedPreferences settings = activity.getSharedPreferences(pref, Context.MODE_PRIVATE);

            // "Discription" is spelled as saveRoute writes it; the "<. . . . .>" placeholder
            // appears when the file has no route yet.
            Globals.description = settings.getString("Discription", "<. . . . .>");
            Globals.from = settings.getString("From", "<. . . . .>");
            Globals.to = settings.getString("To", "<. . . . .>");

            // Coordinates are kept as strings; a route file without them gives these fixed default
            // start and end points.
            Globals.fromLong = settings.getString("From-Long", "-118.2436849");
            Globals.fromLat = settings.getString("From-Lat", "34.0522342");
            Globals.toLong = settings.getString("To-Long", "72.8776559");
            Globals.toLat = settings.getString("To-Lat", "19.0759837");

            Globals.markerFromLong = settings.getString("Marker-From-Long", "<. . . . .>");
            Globals.markerFromLat = settings.getString("Marker-From-Lat", "<. . . . .>");
            Globals.markerToLong = settings.getString("Marker-To-Long", "<. . . . .>");
            Globals.markerToLat = settings.getString("Marker-To-Lat", "<. . . . .>");

            // Camera values fall back to string resources, which needs activity for getResources.
            Globals.bearing = settings.getString("bearing", activity.getResources().getString(R.string.cameraBearing_DEFAULT));
            Globals.tilt = settings.getString("tilt", activity.getResources().getString(R.string.cameraTilt_DEFAULT));
            Globals.zoom = settings.getString("zoom", activity.getResources().getString(R.string.cameraZoom_DEFAULT));

            Globals.tarLat = settings.getString("tarLat", activity.getResources().getString(R.string.cameraTarLat_DEFAULT));
            Globals.tarLng = settings.getString("tarLng", activity.getResources().getString(R.string.cameraTarLng_DEFAULT));
            // Reached only when every read above succeeded.
            Globals.routeLoaded = true;
        } catch (final Exception e) {
            // error loading route
        }
    }

    // dieses Programm allgemein in den Settings abspeichern:
    public void saveSettings() {
        final SharedPreferences.Editor settings = activity.getSharedPreferences("settings", 0).edit();
        settings.putBoolean("fullScreen", Globals.fullScreen);
        settings.putBoolean("Tracking", Globals.tracking);
        settings.putBoolean("BirdView", Globals.birdView);
        settings.putBoolean("WakeLock", Globals.wakeLock);
        settings.putBoolean("Warning", Globals.warning);
        settings.putBoolean("Purchase", Globals.purchased);
        settings.putLong("LastTime", Globals.lastTime);
        settings.putBoolean("Unit", Globals.unit);
        settings.putBoolean("LocWifiOnly", Globals.locWifiOnly);
        settings.putBoolean("ShowMarkers", Globals.showMarkers);
        settings.putBoolean("BlinkCursor", Globals.blinkCursor);
        settings.putBoolean("plugInHintShown", Globals.plugInHintShown);
        settings.putBoolean("newsHintShown", Globals.newsHintShown);
        settings.putBoolean("Dim", Globals.dim);
        settings.putInt("RealStartCounter", Globals.realStartCounter);
        settings.putBoolean("Review", Globals.review);
        settings.putInt("styleNr", Globals.styleNr);
        settings.putInt("styleSize", Globals.styleSize);

        // commit writes synchronously on the calling thread; its boolean success result is not
        // used.
        settings.commit();
    }

    /**
     * A later loadRoute("default_map") reads back what this writes.
     */
    public void saveDefaultRoute() {
        // default Route abspeichern:
        saveRoute("default_map");
    }

    public void saveRoute(final String pref) {
        // Route abspeichern:
        final SharedPreferences.Editor settings = activity.getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
        // putString with a null value removes the key, so a null Globals string loads back as the
        // default in loadRoute.
        settings.putString("Discription", Globals.description);
        settings.putString("From", Globals.from);
        settings.putString("To", Globals.to);
        settings.putString("From-Lat", Globals.fromLat);
        settings.putString("From-Long", Globals.fromLong);
        settings.putString("To-Lat", Globals.toLat);
        settings.putString("To-Long", Globals.toLong);
        settings.putString("Marker-From-Lat", Globals.markerFromLat);
        settings.putString("Marker-From-Long", Globals.markerFromLong);
        settings.putString("Marker-To-Lat", Globals.markerToLat);
        settings.putString("Marker-To-Long", Globals.markerToLong);
        settings.putString("bearing", Globals.bearing);
        settings.putString("tilt", Globals.tilt);
        settings.putString("zoom", Globals.zoom);
        settings.putString("tarLat", Globals.tarLat);
        settings.putString("tarLng", Globals.tarLng);

        // Writes all route keys at once; loadRoute reads this file back by the same pref name.
        settings.commit();
    }
}
