/*
 * Vetoes switching the auto-read preference on while the tts preference in the default shared
 * preferences is missing or "NONE", showing a toast instead; switching it off is always accepted.
 */
package app.feeds;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.Preference;

import com.talmeto.informer.R;
import config.AppConfig;

/**
 * Refuses to enable auto reading while no text-to-speech language is selected.
 */
public final class TtsEnableListener implements Preference.OnPreferenceChangeListener {

    public final PreferencesFragment fragment;
    public final ResourceFactory owner;

    public TtsEnableListener(PreferencesFragment fragment, ResourceFactory owner) {
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        if (AppConfig.debug)
            Log.i("HAG", "Pref " + preference.getKey() + " changed to " + newValue.toString());

        // Only an attempt to turn the preference on is checked, and the value is assumed to be a
        // Boolean.
        if ((Boolean) newValue) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(owner.context);

            if (sharedPref.getString("tts", "NONE").equals("NONE")) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.txt_select_tts_first), Toast.LENGTH_SHORT).show();
                // Returning false leaves the preference unchanged.
                return false;
            }
        }
        return true;
    }
}
