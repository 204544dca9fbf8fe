/*
 * Copies the new value of a switch preference into the boolean auto_onOff of the private Filter
 * preferences file and always accepts the change, so the preference keeps its own stored value as
 * well.
 */
package app.feeds;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.Preference;

import config.AppConfig;

public final class AutoOnOffListener implements Preference.OnPreferenceChangeListener {

    public final ResourceFactory owner;

    public AutoOnOffListener(ResourceFactory owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        if (AppConfig.debug)
            Log.i("HAG", "Pref " + preference.getKey() + " changed to " + newValue.toString());

        // The value is cast to Boolean, so this listener only fits a two-state preference; commit
        // writes synchronously before the method returns.
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("Filter", Context
                .MODE_PRIVATE).edit();
        editor.putBoolean("auto_onOff", (Boolean) newValue);
        editor.commit();

        return true;
    }
}
