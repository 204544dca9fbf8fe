package settings;

import androidx.fragment.app.FragmentActivity;

import app.ads.PrefsManager;
import app.tasks.MapStore;

/**
 * The saved-map slots SaveSetting and LoadMaps list: item i is the route file "stored_map" + i.
 */
public class SettingList {

    public String[] getNames(SettingsPrefs prefs) {
        return MapStore.loadMapNames(new PrefsManager((FragmentActivity) prefs.context));
    }

    public String get(int position) {
        return "stored_map" + position;
    }
}
