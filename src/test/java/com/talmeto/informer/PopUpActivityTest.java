/*
 * Opens PopUpActivity with an intent that carries the news titles twice, as a spannable for the
 * dialog and as plain text for speech. The tests then check its dialog and its text-to-speech
 * under two preference setups. Preferences are committed before open() builds the activity.
 */
package com.talmeto.informer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The news pop-up the background refresh opens (DispatchRunnable 21's intent). */
@RunWith(RobolectricTestRunner.class)
public class PopUpActivityTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    PopUpActivity open() {
        // The "spannable" extra is the dialog text with dashed separator lines, and the "text"
        // extra is the string that is spoken, checked word for word later.
        Intent intent = new Intent(app, PopUpActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("spannable", new SpannableStringBuilder("Main Street bridge closed for repairs\n-----\nNew bus line 42 starts on Monday\n-----\n"))
                .putExtra("text", "Main Street bridge closed for repairs... \nNew bus line 42 starts on Monday... \n");
        return Robolectric.buildActivity(PopUpActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheUnreadTitlesReadsThemAloudAndCloses() {
        // "tts" holds language and country separated by a comma, so "de,DE" is expected to become
        // Locale("de", "DE").
        prefs.edit().putBoolean("autoRead", true).putString("tts", "de,DE").commit();
        PopUpActivity activity = open();
        AlertDialog dialog = (AlertDialog) activity.popUpDisplay.dialog;
        assertTrue(dialog.isShowing());
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown.contains("Main Street bridge closed for repairs") && shown.contains("New bus line 42 starts on Monday"));

        TextToSpeech tts = (TextToSpeech) activity.popUpDisplay.tts;
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);   // the engine is ready
        assertEquals(new Locale("de", "DE"), shadowOf(tts).getCurrentLanguage());
        // The whole "text" extra is spoken as a single utterance.
        assertEquals("Main Street bridge closed for repairs... \nNew bus line 42 starts on Monday... \n", shadowOf(tts).getLastSpokenText());

        // The positive button closes the dialog, stops and shuts down the engine, and finishes the
        // activity once the looper runs the posted click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(tts).isStopped() && shadowOf(tts).isShutdown());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turnsPopUpsOffWithoutReadingAloud() {
        prefs.edit().putBoolean("autoRead", false).putString("alarmType", "2").commit();
        PopUpActivity activity = open();
        // With autoRead false no engine is created, so tts stays null.
        assertNull(activity.popUpDisplay.tts);
        AlertDialog dialog = (AlertDialog) activity.popUpDisplay.dialog;
        // The negative button turns pop-ups off: it stops RefreshNewsService, writes alarmType
        // "0", shows the filter-disabled toast and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RefreshNewsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("0", prefs.getString("alarmType", null));
        assertEquals(app.getString(R.string.txt_filter_disabled), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
