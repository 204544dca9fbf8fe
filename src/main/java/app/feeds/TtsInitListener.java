/*
 * Runs when the text-to-speech engine finishes starting: on success, sets the given locale and
 * speaks the text through DialogHandler.speak, unless the dismiss listener has already released
 * the engine; on failure, shows a not-ready toast in the dialog's context.
 */
package app.feeds;

import android.app.AlertDialog;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

import com.talmeto.informer.R;
import config.AppConfig;
import app.dialog.DialogHandler;

/**
 * Sets the language and speaks the text once the text-to-speech engine is ready.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final AlertDialog dialog;
    public final Locale locale;
    public final String text;
    public final DialogHandler ttsHolder;

    public TtsInitListener(DialogHandler ttsHolder, Locale locale, String text, AlertDialog dialog) {
        this.ttsHolder = ttsHolder;
        this.locale = locale;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // A null tts means the dialog was dismissed and the engine released before
            // initialization completed, so nothing is spoken.
            if (ttsHolder.tts != null) {
                ((TextToSpeech) ttsHolder.tts).setLanguage(locale);
                ttsHolder.speak((TextToSpeech) ttsHolder.tts, text);
            } else {
                if (AppConfig.debug)
                    Log.i("HAG", "!!! shitty ... tto is not here anymore!");
            }
        } else {
            // The engine is not shut down on this path.
            Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.txt_tts_is_not_ready), Toast.LENGTH_SHORT).show();
        }
    }
}
