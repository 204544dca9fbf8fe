/*
 * Lets only one countdown thread run at a time: startTimer sets the shared started flag under the
 * class lock, and the ProgressTimerThread it launches clears started when it finishes.
 */
package app.ads;

import app.commuter.ui.MessageHandler;

import android.os.Handler;

public final class FlagProvider {
    public static boolean started = false;
    public final int flagId;
    public static boolean running = false;

    public FlagProvider(final int flagId) {
        this.flagId = flagId;
    }

    public static void startTimer(final MessageHandler callback, final Handler handler) {
        synchronized (FlagProvider.class) {
            if (started) {
                return;
            }
            started = true;
        }
        synchronized (FlagProvider.class) {
            new ProgressTimerThread(callback, handler).start();
        }
    }
}
