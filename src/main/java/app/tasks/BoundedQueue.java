package app.tasks;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.widget.Toast;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The news refresh's download pool (a fixed number of threads) and its counters: requestCount
 * sources asked for, activeCount sources not yet merged, doneCount sources finished. state 1 asks
 * to hide the loading status.
 */
public final class BoundedQueue {

    public static BoundedQueue instance;
    public static Object listener;
    public static AtomicInteger requestCount = new AtomicInteger();
    public static AtomicInteger activeCount = new AtomicInteger();
    public static AtomicInteger doneCount = new AtomicInteger();
    public static final AtomicInteger state = new AtomicInteger();

    /** The loading status shown last. */
    static Toast status;

    public final ExecutorService pool;

    public BoundedQueue(int threads) {
        pool = Executors.newFixedThreadPool(threads);
    }

    /** Runs the call on the pool and waits for its result. */
    public <T> T call(Callable<T> callable) throws Exception {
        Future<T> future = pool.submit(callable);
        return future.get();
    }

    /** Shows the loading status (not when silent). */
    public void showStatus(final ContextWrapper context, final String message, boolean silent) {
        if (silent) {
            return;
        }
        state.set(0);
        runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                if (status != null) status.cancel();
                status = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                status.show();
            }
        });
    }

    public static void runOnMainThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }

    /** A source is done without a result to merge. */
    public static void taskFinished() {
        activeCount.decrementAndGet();
        doneCount.incrementAndGet();
    }
}
