/*
 * Holds a BoundedQueue, with one shared DEFAULT built once at class load from a new
 * BoundedQueue(10) and the main Looper.
 */
package app.api;

import app.tasks.BoundedQueue;

import android.os.Looper;

public final class ApiHandler {
    public static final ApiHandler DEFAULT;
    public final BoundedQueue queue;

    static {
        BoundedQueue queue = new BoundedQueue(10);
        Looper mainLooper = Looper.getMainLooper();
        DEFAULT = new ApiHandler(queue, mainLooper);
    }

    public ApiHandler(BoundedQueue queue, Looper mainLooper) {
        this.queue = queue;
    }
}
