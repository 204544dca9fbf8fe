package app.feeds;

import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import config.AppConfig;

/**
 * Fills the text-to-speech language preference with the locales the engine supports.
 */
public final class LocaleListInitListener implements TextToSpeech.OnInitListener {

    public final PreferencesFragment fragment;

    public LocaleListInitListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit(int status) {
        if (AppConfig.debug) Log.i("HAG", "checkForTTSResultGo");

        // A failed engine is not queried; the list then only offers to disable speech.
        boolean ready = status == TextToSpeech.SUCCESS;
        Toast.makeText(fragment.getActivity(), ready ? "TTS ready" : "TTS not available", Toast.LENGTH_SHORT).show();

        Locale[] locList = ready ? Locale.getAvailableLocales() : new Locale[0];
        ArrayList<Locale> list = new ArrayList<>(); // pure locales (non-String)
        ArrayList<String> spokenNames = new ArrayList<>();
        ArrayList<String> ttsCodes = new ArrayList<>();

        // Do this BEFORE the for-loop so that always exists
        spokenNames.add("Disable Text-to-speech");
        ttsCodes.add("NONE");

        for (Locale locale : locList) {
            try {
                int res = fragment.textToSpeech.isLanguageAvailable(locale);
                // Only LANG_COUNTRY_AVAILABLE counts, so locales matched by language alone are
                // left out.
                if (res == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    list.add(locale);

                    if (AppConfig.debug) Log.i("HAG", "" + locale.getDisplayName());

                    spokenNames.add(locale.getDisplayName());
                    // Values are stored as "language,country", for example "de,DE" for German
                    // (Germany).
                    ttsCodes.add(locale.getLanguage() + "," + locale.getCountry());

                }
            } catch (Exception e) {
                if (AppConfig.debug) Log.i("HAG", "Error in laguage testing");
            }
        }

        String[] entries = spokenNames.toArray(new String[spokenNames.size()]);
        String[] values = ttsCodes.toArray(new String[ttsCodes.size()]);

        // Update the ListPreference entries at runtime
        fragment.ttsPref.setEntries(entries);
        fragment.ttsPref.setEntryValues(values);

        // An existing value is kept even if it is no longer among the entries.
        if (fragment.ttsPref.getValue() == null) {
            fragment.ttsPref.setValueIndex(0); // none
        } // else leave value ...

        if (AppConfig.debug) Log.i("HAG", "shutdown TTS");
        // The engine was only needed to query languages and is shut down once the list is set.
        fragment.textToSpeech.shutdown();
    }
}
