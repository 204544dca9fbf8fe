package com.talmeto.informer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.feeds.PreferencesFragment;
import config.AppConfig;
import consent.ConsentManager;
import storage.JsonStorage;

import org.json.JSONArray;

/** Issue 9: the Informer settings screen (menu appSettings of the Informer). */
@RunWith(RobolectricTestRunner.class)
public class InformerSettingsTest {

    InformerSettingsActivity activity;
    PreferencesFragment fragment;
    SharedPreferences prefs;

    @Before
    public void open() throws Exception {
        // from the Informer's menu (no sources: nothing to fetch)
        InformerActivity.cache = null;
        new JsonStorage(RuntimeEnvironment.getApplication(), "source_collection_news.js").save(new JSONArray());
        InformerActivity news = Robolectric.buildActivity(InformerActivity.class).setup().get();
        shadowOf(news).clickMenuItem(R.id.appSettings);
        activity = Robolectric.buildActivity(InformerSettingsActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        fragment = (PreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** What a list or text dialog does with the user's choice. */
    void choose(String key, String value) {
        androidx.preference.Preference pref = fragment.findPreference(key);
        if (pref.callChangeListener(value)) {
            if (pref instanceof ListPreference) ((ListPreference) pref).setValue(value);
            else ((EditTextPreference) pref).setText(value);
        }
    }

    @Test
    public void eachSettingSavesAndTakesEffect() {
        fragment.findPreference("auto_onOff").performClick();
        assertTrue(prefs.getBoolean("auto_onOff", false));
        // the service reads the switch from "Filter"
        assertTrue(activity.getSharedPreferences("Filter", 0).getBoolean("auto_onOff", false));

        choose("alarmType", "2");
        choose("scanInterval", "10");
        choose("expire", "48");
        choose("regex", "Stau");
        assertEquals("2", prefs.getString("alarmType", null));
        assertEquals("10", prefs.getString("scanInterval", null));
        // the news cache reads them on its next load (alarmType and scanInterval: RefreshNewsServiceTest)
        new ConsentManager(activity).loadPreferences();
        assertEquals(48, AppConfig.expireHours);
        assertEquals("Stau", AppConfig.regex);
        // a setting left empty: the news keep their 24 hours
        choose("expire", "");
        new ConsentManager(activity).loadPreferences();
        assertEquals(24, AppConfig.expireHours);

        shadowOf(activity).clickMenuItem(R.id.settingsHelpLink);
        assertEquals(activity.getString(R.string.webSettingsLink), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ttsLanguagesComeFromTheEngineAndAutoReadNeedsOne() {
        CheckBoxPreference autoRead = fragment.findPreference("autoRead");
        autoRead.performClick();
        assertFalse(autoRead.isChecked());
        assertEquals(activity.getString(R.string.txt_select_tts_first), ShadowToast.getTextOfLatestToast());

        // the engine has a German (Germany) voice; the voice-data check passes
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de", "DE", "f1"));
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", check.intent.getAction());
        shadowOf(activity).receiveResult(check.intent, 1, null);
        shadowOf(fragment.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ListPreference tts = fragment.findPreference("tts");
        assertEquals("NONE", tts.getEntryValues()[0]);
        assertTrue(java.util.Arrays.asList(tts.getEntryValues()).contains("de,DE"));
        assertTrue(shadowOf(fragment.textToSpeech).isShutdown());

        choose("tts", "de,DE");
        autoRead.performClick();
        assertTrue(prefs.getBoolean("autoRead", false));
        // back to no language: reading aloud goes off
        choose("tts", "NONE");
        assertFalse(prefs.getBoolean("autoRead", true));
    }

    @Test
    public void twitterAccessReportsTheSignInOutcome() {
        CheckBoxPreference twitter = fragment.findPreference("twitterAccess");
        twitter.performClick();
        assertEquals(activity.getString(R.string.txt_login_twitter_first), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        if (signIn.intent.getComponent() == null) signIn = shadowOf(activity).getNextStartedActivityForResult();  // past the TTS check
        assertEquals(TwitterOAuthActivity.class.getName(), signIn.intent.getComponent().getClassName());

        TwitterOAuthActivity screen = Robolectric.buildActivity(TwitterOAuthActivity.class, signIn.intent).setup().get();
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(100); } catch (InterruptedException e) { break; }
        }
        // Twitter's sign-in pages are not served: not signed in
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(activity.getSharedPreferences("twitter_prefs", 0).getBoolean("is_twitter_loggedin", true));
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(twitter.isChecked());
        assertEquals("Twitter access failed.", ShadowToast.getTextOfLatestToast());
    }
}
