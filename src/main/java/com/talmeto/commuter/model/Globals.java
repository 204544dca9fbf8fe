/*
 * Subclasses Application and keeps the settings, the current route and runtime flags in static
 * fields that every screen reads and writes. These fields live as long as the process, so each
 * initial value is only a default until stored values are loaded. adManager is the one instance
 * field and belongs to the Application object. showToast is the shared short-toast helper.
 */
package com.talmeto.commuter.model;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.widget.Toast;

import settings.AdManager;

/**
 * The Application, and the app-wide state every screen shares. Settings and the route are loaded
 * and saved by app.ads.PrefsManager under the keys named there.
 */
public class Globals extends Application {

    /**
     * An instance field, unlike the rest, so it is reached through the Application object and not
     * the class.
     */
    public AdManager adManager = new AdManager();

    // Settings (file "settings")
    public static boolean fullScreen;
    public static boolean tracking;
    public static boolean birdView;
    /**
     * wakeLock, warning and showMarkers start true. The other settings start false or 0 until the
     * stored ones are read.
     */
    public static boolean wakeLock = true;
    public static boolean warning = true;
    public static boolean purchased;
    public static long lastTime;
    public static boolean unit;
    public static boolean locWifiOnly;
    public static boolean showMarkers = true;
    public static boolean blinkCursor;
    public static boolean plugInHintShown;
    public static boolean newsHintShown;
    public static boolean dim;
    public static int realStartCounter;
    public static boolean review;
    public static int styleNr;
    public static int styleSize;

    // Route (files "default_map", "stored_mapN")
    public static String description = "<. . . . .>";
    public static String from = "<. . . . .>";
    public static String to = "<. . . . .>";
    /**
     * Default end points, kept as decimal-degree strings with longitude before latitude.
     */
    public static String fromLong = "-118.2436849";
    public static String fromLat = "34.0522342";
    public static String toLong = "72.8776559";
    public static String toLat = "19.0759837";
    /**
     * Marker coordinates start as the placeholder, not a number, so any code that parses them as
     * doubles must check for it first.
     */
    public static String markerFromLong = "<. . . . .>";
    public static String markerFromLat = "<. . . . .>";
    public static String markerToLong = "<. . . . .>";
    public static String markerToLat = "<. . . . .>";
    public static String bearing;
    public static String tilt;
    public static String zoom;
    public static String tarLat;
    public static String tarLng;

    // Runtime state
    public static boolean routeLoaded;
    /**
     * Null until a location has been stored.
     */
    public static Location lastLocation;
    public static boolean mapReady;
    public static boolean statusOk;
    public static boolean mobileAdsInitialized;
    public static boolean quickHelpShown;
    public static boolean mapNoticePending;
    public static boolean rateCheckPending = true;
    public static boolean styleOverride;
    public static boolean scaleBarEnabled = true;

    // Configuration
    public static long adIntervalMinutes = 5;
    public static long minElapsedMinutes = 5;
    public static String geocodingApiKey = "";
    public static int rateInterval = 10;
    public static int rateLimit = 100;
    public static int valueV = 2;
    public static boolean useResourceStyle;
    public static String mapOption;
    public static boolean recordMapClicks;
    // The map's shown area (south, west, north, east; set with the camera on pause) and the
    // informer's API key, handed to AppConfig's map area
    public static String shownMinLat;
    public static String shownMinLng;
    public static String shownMaxLat;
    public static String shownMaxLng;
    public static String informerApiKey = "";

    /**
     * Toast.makeText needs a thread with a Looper, so call this from the main thread or post it
     * there.
     */
    public static void showToast(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
