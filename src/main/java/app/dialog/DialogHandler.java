package app.dialog;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;

import java.util.Locale;

import com.talmeto.informer.PopUpActivity;
import com.talmeto.informer.R;

import app.commuter.ui.DialogActionListener;
import app.commuter.ui.PromptConfirmListener;
import app.feeds.TtsDismissListener;
import app.feeds.TtsInitListener;

/**
 * The pop-up's dialog: the unread news, a close button and a button that turns pop-ups off.
 * With "autoRead" set and a "tts" language chosen, the text is read aloud while it is shown.
 */
public final class DialogHandler {

    public final PopUpActivity activity;

    // The listeners cast these to TextToSpeech and android.app.AlertDialog.
    public Object tts;
    public Object dialog;

    public DialogHandler(PopUpActivity activity) {
        this.activity = activity;
    }

    public void show(SpannableStringBuilder spannable, String text) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.popup_title)
                .setMessage(spannable)
                .setPositiveButton(R.string.popup_close, new DialogActionListener(this, 3))
                .setNegativeButton(R.string.popup_disable, new PromptConfirmListener(this, activity, 1))
                .create();
        // Dismissing the dialog, by a button or by the activity's pause, stops the speech and
        // closes the activity.
        alertDialog.setOnDismissListener(new TtsDismissListener(this, activity));
        dialog = alertDialog;
        alertDialog.show();

        // "tts" holds "language,country" or "NONE"
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String language = prefs.getString("tts", "NONE");
        if (prefs.getBoolean("autoRead", false) && !language.equals("NONE") && tts == null) {
            String[] parts = language.split(",");
            Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
            tts = new TextToSpeech(activity, new TtsInitListener(this, locale, text, alertDialog));
        }
    }

    public void speak(TextToSpeech textToSpeech, String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "popup");
    }

    /** The user closed the pop-up: what is being read stops at once. */
    public void clearState() {
        if (tts != null) ((TextToSpeech) tts).stop();
    }

    public void dismiss() {
        if (dialog != null) ((AlertDialog) dialog).dismiss();
    }
}
