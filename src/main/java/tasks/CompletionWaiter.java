/*
 * Polls the shared BoundedQueue.activeCount every 50 ms until it reaches 0 or the deadline passes.
 * It then forces the count to 0 and runs next on the same thread. An interrupt ends the wait
 * without running next.
 */
package tasks;

import android.content.ContextWrapper;
import android.util.Log;

import app.tasks.BoundedQueue;
import config.AppConfig;

/**
 * Waits until every source of a refresh is merged (BoundedQueue.activeCount back at 0, at most
 * timeoutSeconds), then runs the task that follows (NewsUpdateTask).
 */
public final class CompletionWaiter implements Runnable {

    public final int timeoutSeconds;
    public final BoundedQueue queue;
    public final ContextWrapper context;
    public final Runnable next;
    public final boolean silent;

    public CompletionWaiter(int timeoutMinutes, BoundedQueue queue, ContextWrapper context, Runnable next, boolean silent) {
        // The constructor takes minutes, so 2 becomes 120 seconds; run multiplies by 1000L so the
        // millisecond deadline is computed as a long.
        this.timeoutSeconds = timeoutMinutes * 60;
        this.queue = queue;
        this.context = context;
        this.next = next;
        this.silent = silent;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
        try {
            while (BoundedQueue.activeCount.get() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (AppConfig.debug) Log.i("HAG", "Sources done: " + BoundedQueue.requestCount.get());
        // After a timeout, sources still running stop being counted from here on.
        BoundedQueue.activeCount.set(0);
        next.run();
    }
}
