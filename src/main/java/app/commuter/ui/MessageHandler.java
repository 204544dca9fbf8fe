/*
 * Updates a status TextView inside a MapFragment from messages handled on the given Looper. Kind 0
 * treats message.what == 1 as a good status and stores it in Globals.statusOk. A good status hides
 * the text, and any other shows a fixed string resource. Kind 1 shows a string resource repeated
 * in proportion to message.what, measured against a 6000 window.
 */
package app.commuter.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talmeto.commuter.model.Globals;

/**
 * kind picks the branch and the type owner is cast to. Kinds 0 and 1 need a MapFragment. A
 * mismatch fails with a ClassCastException.
 */
public final class MessageHandler extends Handler {
    public final int kind;
    public final Object owner;

    public MessageHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        owner = target;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0: {
                MapFragment fragment = (MapFragment) owner;
                TextView textView;
                // The update is skipped if the fragment is detached, its root view is null or the
                // view id isn't found, so messages arriving after teardown change nothing.
                if (fragment.isAdded() && fragment.rootView != null && (textView = fragment.rootView.findViewById(2131296698)) != null) {
                    boolean ok = message.what == 1;
                    if (Globals.statusOk != ok) {
                        Globals.statusOk = ok;
                    }
                    if (!Globals.statusOk) {
                        try {
                            textView.setText(2131886322);
                            textView.setVisibility(View.VISIBLE);
                            fragment.getContext();
                        } catch (Exception ignored) {
                        }
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                        fragment.getContext();
                    }
                }
                break;
            }
            case 1: {
                MapFragment fragment2 = (MapFragment) owner;
                TextView textView2;
                if (fragment2.isAdded() && fragment2.rootView != null && (textView2 = fragment2.rootView.findViewById(2131296698)) != null) {
                    try {
                        String gpsText = fragment2.getResources().getString(2131886319);
                        // An empty or missing string leaves the view as it was. This also keeps
                        // len above zero for the division and remainder below.
                        if (gpsText != null && !gpsText.isEmpty()) {
                            textView2.setVisibility(View.VISIBLE);
                            int remainingTimeMs = message.what;
                            // A negative what counts as 0.
                            if (remainingTimeMs < 0) remainingTimeMs = 0;
                            // Math.max keeps the divisor at least 1; with the fixed 6000 it is
                            // always 6000.
                            int maxTimingWindow = Math.max(1, 6000);
                            // Clamped to 0 through 1, so any what of 6000 or more shows the full
                            // six copies.
                            float progressRatio = Math.min(1.0f, Math.max(0.0f, (float) remainingTimeMs / (float) maxTimingWindow));
                            int len = gpsText.length();
                            // The text is repeated up to six times, in proportion to the progress
                            int targetChars = (int) (progressRatio * (float) len * 6);
                            // Example with a 5-character string and what 3500: the ratio is about
                            // 0.583 and targetChars is (int) 17.5 = 17. That gives 3 whole copies,
                            // and the remainder of 2 adds the string's first two characters.
                            int fullWords = targetChars / len;
                            int remainderChars = targetChars % len;
                            // Padded with a space on each side, so a ratio of 0 shows just two
                            // spaces.
                            StringBuilder sb = new StringBuilder(" ");
                            for (int i = 0; i < fullWords; i++) {
                                sb.append(gpsText);
                            }
                            if (remainderChars > 0) {
                                sb.append(gpsText.substring(0, remainderChars));
                            }
                            sb.append(" ");
                            textView2.setText(sb.toString());
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
        }
    }
}
