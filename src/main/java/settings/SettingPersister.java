package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.ads.PrefsManager;

/**
 * Writes the start screen's times into the "settings" file that PrefsManager keeps.
 */
public class SettingPersister {

    final SharedPreferences settings;
    final Context context;

    public SettingPersister(Context context) {
        settings = context.getSharedPreferences("settings", 0);
        this.context = context;
    }

    public void setStartTime(long time) {
        settings.edit().putLong("StartTime", time).commit();
    }

    public void setShownTime(long time) {
        settings.edit().putLong("ShownTime", time).commit();
    }

    // SaveSetting: the current map into a saved-map slot
    public void save(String slot) {
        new PrefsManager((FragmentActivity) context).saveRoute(slot);
    }

    // the current map as the default map
    public void commit() {
        new PrefsManager((FragmentActivity) context).saveDefaultRoute();
    }
}
