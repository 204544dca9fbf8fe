/*
 * Runnable whose action is chosen by kind; only kind 0 acts, and any other value returns without
 * doing anything.
 */
package app.commuter.ui;

import android.view.View;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public BackgroundTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                View view = (View) target;
                // Bottom padding becomes arg's height as read at run time; a view not yet laid out
                // reports 0, giving no extra padding.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), ((View) arg).getHeight());
                return;
            }
        }
    }
}
