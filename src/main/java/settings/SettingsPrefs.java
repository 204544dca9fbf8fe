package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.ads.PrefsManager;

/**
 * Reads what the start screen needs from the "settings" file that PrefsManager keeps.
 */
public class SettingsPrefs {

    final SharedPreferences settings;
    final Context context;

    public SettingsPrefs(Context context) {
        settings = context.getSharedPreferences("settings", 0);
        this.context = context;
    }

    // premium: the "Purchase" flag PrefsManager stores for Globals.purchased
    public boolean isBlocked() {
        return settings.getBoolean("Purchase", false);
    }

    // 0 or 1 on the first starts, then the time the splash last reset it
    public long getLaunchCount() {
        return settings.getLong("StartTime", 0L);
    }

    // LoadMaps: the saved map in slot becomes the default map
    public void setActive(String slot) {
        PrefsManager prefs = new PrefsManager((FragmentActivity) context);
        prefs.loadRoute(slot);
        prefs.saveDefaultRoute();
    }
}
