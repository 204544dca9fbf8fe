package app.commuter.ui;

import app.tasks.ServiceHolder;
import app.tasks.BoundedQueue;

// Lines of src/main/java/app/commuter/ui/CancelActionListener.java that nothing reaches: the
// default mode (no caller builds it; app.tasks.ServiceHolder exists in no version here).
public final class CancelActionListener implements DialogInterface.OnCancelListener {

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        switch (mode) {
            default:
                ServiceHolder holder = (ServiceHolder) target;
                BoundedQueue queue = (BoundedQueue) holder.service;
                queue.getClass();
                // state is static, so setting it to 1 affects every BoundedQueue, not only this
                // holder's service.
                BoundedQueue.state.set(1);
                break;
        }
    }

}
