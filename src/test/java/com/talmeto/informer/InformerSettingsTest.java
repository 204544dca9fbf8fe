/*
 * Checks the Informer settings screen InformerSettingsActivity and its PreferencesFragment,
 * reached through the news screen's appSettings menu item. open builds the news screen on an empty
 * source list, follows the Intent the menu starts, and keeps the fragment and the default
 * SharedPreferences for the tests. choose does what a dialog does with a value: it stores the
 * value only when the preference's change listener accepts it. The tests cover saving settings and
 * reading them back through ConsentManager into AppConfig, the text-to-speech languages the engine
 * offers, and Twitter sign-in through TwitterOAuthActivity, after which the news screen reads a
 * Twitter source.
 */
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

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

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

/** The Informer settings screen (menu appSettings of the Informer). */
@RunWith(RobolectricTestRunner.class)
public class InformerSettingsTest {

    InformerSettingsActivity activity;
    PreferencesFragment fragment;
    SharedPreferences prefs;

    @Before
    public void open() throws Exception {
        // from the Informer's menu (no sources: nothing to fetch)
        InformerActivity.cache = null;
        // An empty source list, so the news screen fetches nothing.
        new JsonStorage(RuntimeEnvironment.getApplication(), "source_collection_news.js").save(new JSONArray());
        InformerActivity news = Robolectric.buildActivity(InformerActivity.class).setup().get();
        shadowOf(news).clickMenuItem(R.id.appSettings);
        // Builds the settings screen from the Intent the menu click started.
        activity = Robolectric.buildActivity(InformerSettingsActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        fragment = (PreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** What a list or text dialog does with the user's choice. */
    void choose(String key, String value) {
        // callChangeListener returns false when the listener rejects the value, and then nothing
        // is stored. Any preference that is not a ListPreference is cast to EditTextPreference.
        androidx.preference.Preference pref = fragment.findPreference(key);
        if (pref.callChangeListener(value)) {
            if (pref instanceof ListPreference) ((ListPreference) pref).setValue(value);
            else ((EditTextPreference) pref).setText(value);
        }
    }

    @Test
    public void eachSettingSavesAndTakesEffect() {
        // A click toggles the checkbox from its default of off to on.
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
        // The stored string "48" becomes the number of hours 48.
        assertEquals(48, AppConfig.expireHours);
        assertEquals("Stau", AppConfig.regex);
        // a setting left empty: the news keep their 24 hours
        choose("expire", "");
        new ConsentManager(activity).loadPreferences();
        assertEquals(24, AppConfig.expireHours);

        shadowOf(activity).clickMenuItem(R.id.settingsHelpLink);
        // The help menu item opens the webSettingsLink address.
        assertEquals(activity.getString(R.string.webSettingsLink), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ttsLanguagesComeFromTheEngineAndAutoReadNeedsOne() {
        CheckBoxPreference autoRead = fragment.findPreference("autoRead");
        // Without a chosen language, the click is undone and a toast asks for a language first.
        autoRead.performClick();
        assertFalse(autoRead.isChecked());
        assertEquals(activity.getString(R.string.txt_select_tts_first), ShadowToast.getTextOfLatestToast());

        // the engine has a German (Germany) voice; the voice-data check passes
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de", "DE", "f1"));
        // The fragment asks the engine to check its voice data with a started-for-result Intent.
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", check.intent.getAction());
        // 1 is TextToSpeech.Engine.CHECK_VOICE_DATA_PASS.
        shadowOf(activity).receiveResult(check.intent, 1, null);
        // A successful init makes the fragment list the engine's languages.
        shadowOf(fragment.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ListPreference tts = fragment.findPreference("tts");
        assertEquals("NONE", tts.getEntryValues()[0]);
        // The variant f1 is dropped; the entry value is language and country joined by a comma.
        assertTrue(java.util.Arrays.asList(tts.getEntryValues()).contains("de,DE"));
        // The engine is shut down once the list has been filled.
        assertTrue(shadowOf(fragment.textToSpeech).isShutdown());

        choose("tts", "de,DE");
        autoRead.performClick();
        // With a language chosen, the auto-read checkbox can now be ticked.
        assertTrue(prefs.getBoolean("autoRead", false));
        // back to no language: reading aloud goes off
        choose("tts", "NONE");
        assertFalse(prefs.getBoolean("autoRead", true));
    }

    /**
     * Twitter access: the sign-in screen loads the authorization page into its web view. A WebView
     * loads no page here, so the page is read from the web and its link handed to the view's client,
     * as the page's redirect would; without its verifier if so told.
     */
    TwitterOAuthActivity signIn(boolean withVerifier) throws Exception {
        // Without a sign-in, a click shows the login hint and starts the sign-in screen for a
        // result.
        fragment.findPreference("twitterAccess").performClick();
        assertEquals(activity.getString(R.string.txt_login_twitter_first), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        while (signIn.intent.getComponent() == null) signIn = shadowOf(activity).getNextStartedActivityForResult();  // past the TTS check
        TwitterOAuthActivity screen = Robolectric.buildActivity(TwitterOAuthActivity.class, signIn.intent).setup().get();
        String page = null;
        // Polls up to 300 times, 100 ms each, until the screen has asked its web view to load the
        // authorization page.
        for (int i = 0; i < 300 && (page = shadowOf(screen.view).getLastLoadedUrl()) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // Reads the page directly, because the WebView loads nothing here.
        String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // With (?s) the dot also matches line breaks, and the greedy leading .* makes the last
        // href on the page the one kept; &amp; is then turned back into &.
        String callback = html.replaceFirst("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        // Removes the verifier parameter together with its leading &.
        if (!withVerifier) callback = callback.replaceFirst("&oauth_verifier=[^&]*", "");
        shadowOf(screen.view).getWebViewClient().shouldOverrideUrlLoading(screen.view, callback);
        // Waits up to about 30 s for the sign-in screen to finish itself.
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // Delivers the sign-in result to the settings screen, as the system would.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void twitterAccessSignsInAndTwitterSourcesAreRead() throws Exception {
        // Started only in this test, because only the sign-in and the Twitter source below use the
        // web.
        web.WebStandIn.start();
        CheckBoxPreference twitter = fragment.findPreference("twitterAccess");
        // a callback without its verifier: not signed in
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(signIn(false)).getResultCode());
        assertFalse(twitter.isChecked());
        // The default passed is true, so false here means false was actually stored.
        assertFalse(activity.getSharedPreferences("twitter_prefs", 0).getBoolean("is_twitter_loggedin", true));
        assertEquals("Twitter access failed.", ShadowToast.getTextOfLatestToast());

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(signIn(true)).getResultCode());
        assertTrue(twitter.isChecked());
        assertEquals("Twitter access successful.", ShadowToast.getTextOfLatestToast());
        // the news list (opened anew) reads a Twitter source with the stored token
        InformerActivity.cache = null;
        // One Twitter source, written before the new news screen starts.
        new JsonStorage(activity, "source_collection_news.js").save(new JSONArray().put(InformerNewsTest.source("twitter", "Alerts", "cityalerts")));
        InformerActivity news = Robolectric.buildActivity(InformerActivity.class).setup().get();
        // Reuses the news test's helpers, which share this package.
        InformerNewsTest.waitForRefresh(news);
        assertTrue(InformerNewsTest.has(InformerNewsTest.titles(news), "Water main break on 5th Avenue"));
    }
}
