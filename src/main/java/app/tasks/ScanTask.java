package app.tasks;

/**
 * Kind 1 hides the loading status once BoundedQueue.state asks for it.
 */
public final class ScanTask implements Runnable {

    public final int kind;

    public ScanTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && BoundedQueue.state.get() == 1 && BoundedQueue.status != null) {
            BoundedQueue.status.cancel();
            BoundedQueue.status = null;
        }
    }
}
