package app.messages;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast when run (kind 16: a long one).
 */
public final class ToastMessage implements Runnable {

    public final int kind;
    public final Object target;
    public final Object message;

    public ToastMessage(int kind, Context context, String message) {
        this.kind = kind;
        this.target = context;
        this.message = message;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
            default:
                Toast.makeText((Context) target, (String) message, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
