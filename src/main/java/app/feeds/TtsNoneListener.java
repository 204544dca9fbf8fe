/*
 * When the text-to-speech language is set to "NONE", unchecks the autoRead checkbox so auto
 * reading cannot stay on without a language; the change itself is always accepted.
 */
package app.feeds;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

public final class TtsNoneListener implements Preference.OnPreferenceChangeListener {

    public final PreferencesFragment prefsFragment;

    public TtsNoneListener(PreferencesFragment prefsFragment) {
        this.prefsFragment = prefsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue.toString().equals("NONE")) {
            // The preference is looked up again on each change and cached in the fragment's
            // autoReadPref field.
            prefsFragment.autoReadPref = (CheckBoxPreference) prefsFragment.getPreferenceManager().findPreference("autoRead");
            prefsFragment.autoReadPref.setChecked(false);
        }
        return true;
    }
}
