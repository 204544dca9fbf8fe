/*
 * Runs a countdown on its own thread: every 100 ms it sends callback the elapsed milliseconds 0,
 * 100, up to 5900, stopping early on cancel, interrupt or when FlagProvider.running is cleared.
 * Afterwards handler gets 0 if not cancelled or 1 if cancelled, only while running is still set.
 */
package app.ads;

import app.commuter.ui.MessageHandler;

import android.os.Handler;

public final class ProgressTimerThread extends Thread {
    public final MessageHandler callback;
    public final Handler handler;
    public boolean cancelled = false;

    public ProgressTimerThread(final MessageHandler callback, final Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        new PermissionDialogListener(this).start();

        FlagProvider.running = true;
        try {
            int i = 0;
            while (!cancelled && i < 6000 && FlagProvider.running) {
                if (FlagProvider.running) {
                    callback.sendEmptyMessage(i);
                }
                Thread.sleep(100);
                if (!cancelled) {
                    i += 100;
                }
            }
        } catch (final InterruptedException x) {
            // an interruption ends the countdown early
        } finally {
            if (!cancelled) {
                if (FlagProvider.running) {
                    handler.sendEmptyMessage(0);
                }
            } else {
                if (FlagProvider.running) {
                    handler.sendEmptyMessage(1);
                }
            }
            // Reset in finally so startTimer can launch a new countdown after any exit.
            FlagProvider.started = false;
        }
    }
}
