package app.messages;

import android.content.Context;
import android.widget.Toast;

import app.plugin.search.LoadTask;
import com.talmeto.go4git.PlugSearchListView;
import storage.JsonStorage;

import java.util.ArrayList;

/**
 * Shows a toast when run (kind 16: a long one). Kind 15: the plug-in search (target its LoadTask)
 * shows the results it found (message, a list) in place of the old ones.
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

    public ToastMessage(Object target, Object message, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.message = message;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                PlugSearchListView view = ((LoadTask) target).searchView;
                JsonStorage.hideProgress();
                view.resultItems = (ArrayList) message;
                new LoadTask(view, 1).run();
                break;
            }
            case 16:
            default:
                Toast.makeText((Context) target, (String) message, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
