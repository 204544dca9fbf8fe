package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import app.ads.PrefsManager;

/**
 * Helpers of the news rows (kind 5 owns a news list's rows): the title bold while unread, the link
 * shortened for display.
 */
public final class MapStore {

    public final int kind;

    public MapStore(int kind) {
        this.kind = kind;
    }

    public static SpannableString formatTitle(String title, boolean read) {
        SpannableString text = new SpannableString(title == null ? "" : title);
        if (!read) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** The link without its scheme, at most 60 characters. */
    public static String formatLink(String link) {
        if (link == null) {
            return "";
        }
        String shown = link.replaceFirst("^https?://", "");
        return shown.length() > 60 ? shown.substring(0, 57) + "..." : shown;
    }

    /** Kind 4 (SaveMaps): the saved maps are the route files "stored_map0".."stored_map9". */
    public static final int SLOTS = 10;

    /** The title ("Discription") of each saved-map slot, the placeholder for an empty one. */
    public static String[] loadMapNames(PrefsManager prefs) {
        String[] names = new String[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            SharedPreferences slot = prefs.activity.getSharedPreferences("stored_map" + i, Context.MODE_PRIVATE);
            names[i] = slot.getString("Discription", "<. . . . .>");
        }
        return names;
    }
}
