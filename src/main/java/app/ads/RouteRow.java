package app.ads;

import org.json.JSONObject;

/**
 * One drawer row: title, subtitle, and for a collection entry its JSON object (null for the
 * built-in rows).
 */
public final class RouteRow {
    public final String title;
    public final String subtitle;
    public final JSONObject json;

    public RouteRow(String title, String subtitle, JSONObject json) {
        this.title = title;
        this.subtitle = subtitle;
        this.json = json;
    }
}
