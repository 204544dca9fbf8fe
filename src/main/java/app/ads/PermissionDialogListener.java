package app.ads;

import android.location.Location;

import com.talmeto.commuter.model.Globals;

/**
 * The watcher ProgressTimerThread starts: while the timer runs, it looks for a current location fix
 * (one from the last 15 s, the status check's interval). Finding one cancels the timer, which then
 * reports the status as ok.
 */
public final class PermissionDialogListener extends Thread {
    public final ProgressTimerThread timer;

    public PermissionDialogListener(final ProgressTimerThread timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        try {
            while (timer.isAlive() && !timer.cancelled) {
                final Location location = Globals.lastLocation;
                if (location != null && System.currentTimeMillis() - location.getTime() < 15000) {
                    timer.cancelled = true;
                    return;
                }
                Thread.sleep(100);
            }
        } catch (final InterruptedException e) {
            // the watch ends with the timer
        }
    }
}
