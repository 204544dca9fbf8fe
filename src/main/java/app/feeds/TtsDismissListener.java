/*
 * Handles the popup dialog's dismissal: if the shared DialogHandler still holds a text-to-speech
 * engine, stops speech, shuts the engine down and clears the reference, then finishes the activity
 * in every case.
 */
package app.feeds;

import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.talmeto.informer.PopUpActivity;
import config.AppConfig;
import app.dialog.DialogHandler;

/**
 * Stops and releases the text-to-speech engine when the popup dialog is
 * dismissed and closes the activity.
 */
public final class TtsDismissListener implements DialogInterface.OnDismissListener {

    public final PopUpActivity activity;
    public final DialogHandler ttsHolder;

    public TtsDismissListener(DialogHandler ttsHolder, PopUpActivity activity) {
        this.ttsHolder = ttsHolder;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (AppConfig.debug) Log.i("HAG","onDismiss!");
        // Clearing tts lets TtsInitListener detect that the dialog is gone when initialization
        // completes later.
        if (ttsHolder.tts != null) {
            try {
                ((TextToSpeech) ttsHolder.tts).stop();
                ((TextToSpeech) ttsHolder.tts).shutdown();
                ttsHolder.tts = null;

            } catch (Exception e) {
                // A failing stop or shutdown is only logged, and tts then keeps its old value.
                if (AppConfig.debug) Log.e("HAG","Error onDissmiss TTS: " + e.toString());
            }
        }
        // Runs even when tts was null or releasing it threw.
        activity.finish();

    }
}
