/*
 * Shows the app's settings screen from a preference resource and attaches change listeners to its
 * entries. onCreatePreferences copies the auto_onOff flag into the separate "Filter" preference
 * file. It also launches the voice-data check, whose answer arrives in onActivityResult under
 * request 7, where either the TextToSpeech engine is created or the install screen is opened.
 * Request 6 reports the outcome of the Twitter authorization. The fragment listens for preference
 * changes only while resumed, and it mirrors autoRead into the default preferences.
 */
package app.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.ui.config.ToolbarUtil;

import config.AppConfig;

public class PreferencesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ListPreference ttsPref;
    public CheckBoxPreference autoReadPref;

    /**
     * Stays null until the voice-data check passes in onActivityResult.
     */
    public TextToSpeech textToSpeech;

    // Request 7 is the TTS data check, request 6 the Twitter authorization.
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (AppConfig.debug) {
            Log.i("HAG", "onActivityResult:" + requestCode);
        }

        if (requestCode == 7) {
            // The engine is built only once the voice data is confirmed.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                if (AppConfig.debug) {
                    Log.i("HAG", "generate TTS");
                }

                this.textToSpeech = new TextToSpeech(this.getActivity(), new LocaleListInitListener(this));
            } else {
                if (AppConfig.debug) {
                    Log.i("HAG", "checkForTTSResultNoGo");
                }

                // Without voice data, the standard install action is launched so the user can add
                // it. No engine is created on this path.
                Intent installIntent = new Intent();
                installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                this.startActivity(installIntent);
            }
        } else if (requestCode == 6) {
            // On failure the twitterAccess box is unchecked so the stored setting does not claim
            // access.
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this.getActivity(), "Twitter access successful.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.getActivity(), "Twitter access failed.", Toast.LENGTH_SHORT).show();
                ((CheckBoxPreference) this.getPreferenceManager().findPreference("twitterAccess")).setChecked(false);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object across configuration changes such as rotation, so
        // textToSpeech and the preference fields survive when the activity is recreated.
        this.setRetainInstance(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        this.setPreferencesFromResource(2132082691, rootKey);
        if (AppConfig.debug) {
            Log.i("HAG", "Fragment: OnCreate is called!");
        }

        ResourceFactory factory = new ResourceFactory(this.getActivity(), 0);
        SharedPreferences sharedPrefs = this.getPreferenceManager().getSharedPreferences();
        // Copies the current auto_onOff value into the "Filter" file each time the screen is
        // built, so that file starts out matching this screen. commit writes it synchronously
        // before the listener below is attached.
        boolean toggleAutomatic = sharedPrefs.getBoolean("auto_onOff", false);
        SharedPreferences filterPrefs = factory.context.getSharedPreferences("Filter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = filterPrefs.edit();
        editor.putBoolean("auto_onOff", toggleAutomatic);
        editor.commit();

        CheckBoxPreference filterCheckbox = (CheckBoxPreference) this.getPreferenceManager().findPreference("auto_onOff");
        filterCheckbox.setOnPreferenceChangeListener(new AutoOnOffListener(factory));

        ListPreference alarmPref = (ListPreference) this.getPreferenceManager().findPreference("alarmType");

        this.ttsPref = (ListPreference) this.findPreference("tts");
        Intent intent = new Intent();
        intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
        if (AppConfig.debug) {
            Log.i("HAG", "checkForTTS");
        }

        // The check result comes back later, in onActivityResult with request 7, so the list below
        // is first filled with its single disabled entry.
        this.startActivityForResult(intent, 7);
        // Entries and entry values are parallel arrays: index 0 pairs the label "Disable
        // Text-to-speech" with the stored value NONE.
        this.ttsPref.setEntries(new String[]{"Disable Text-to-speech"});
        this.ttsPref.setEntryValues(new String[]{"NONE"});
        // On a first run there is no stored value, so index 0 (NONE) is selected to keep the list
        // from showing nothing.
        if (this.ttsPref.getValue() == null) {
            this.ttsPref.setValueIndex(0);
        }

        this.ttsPref.setOnPreferenceChangeListener(new TtsNoneListener(this));
        ((CheckBoxPreference) this.getPreferenceManager().findPreference("twitterAccess"))
                .setOnPreferenceChangeListener(new TwitterPrefListener(this, factory));
        this.autoReadPref = (CheckBoxPreference) this.getPreferenceManager().findPreference("autoRead");
        this.autoReadPref.setOnPreferenceChangeListener(new TtsEnableListener(this, factory));
    }

    @Override
    public void onPause() {
        if (AppConfig.debug) {
            Log.i("HAG", "Fragment: onPause called ");
        }

        // Paired with the registration in onResume, so onSharedPreferenceChanged fires only while
        // the screen is in the foreground.
        this.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        ToolbarUtil.applyNavigationBarColor((AppCompatActivity) this.requireActivity());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        FragmentActivity context = this.getActivity();
        // Only the autoRead key is handled. Its new value is written into the default
        // SharedPreferences with a synchronous commit, and other keys are ignored.
        if (key.equals("autoRead")) {
            boolean toggleAutomatic = sharedPreferences.getBoolean(key, false);
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putBoolean("autoRead", toggleAutomatic);
            editor.commit();
        }

    }
}
