package config;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Process-wide informer state: the news settings read from the preferences, the map area the
 * sources' placeholders and the TomTom box are filled from, and the pop-up news of the last
 * silent refresh. One name per value.
 */
public final class AppConfig {

    public static boolean debug;

    public static Context appContext;

    /** The source collection file, "source_collection_" + R.string.collectionType + ".js". */
    public static String collectionFile;

    // Preferences: "Filter".filter_on, "SortBy".sortby (0 alpha, 1 date, 2 source, 3 unread), expire, regex
    public static boolean filterOn;
    public static int sortMode = 3;
    public static int expireHours = 24;
    public static String regex = "";

    // Map area (#lat#, #lng#, #zoom#, #zoomD# and the TomTom bounding box)
    public static String centerLat = "34.0522342";
    public static String centerLng = "-118.2436849";
    public static String zoom = "12";
    public static String zoomDelta = "0.1";
    public static String minLat = "33.95";
    public static String minLng = "-118.35";
    public static String maxLat = "34.15";
    public static String maxLng = "-118.13";
    public static String apiKey = "";

    // Pop-up news of the last silent refresh
    public static boolean popupNews;
    public static SpannableStringBuilder popupNewsSpan;
    public static String popupNewsText;
}
