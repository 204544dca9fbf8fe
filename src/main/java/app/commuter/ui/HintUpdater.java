/*
 * A Runnable that sets ObtainAddress's question label: kind 0 shows a "..." placeholder, and any
 * other kind shows the activity's current searchText. It changes a view, so it must run on the UI
 * thread.
 */
package app.commuter.ui;

import com.talmeto.commuter.activity.ObtainAddress;

public final class HintUpdater implements Runnable {
    public final ObtainAddress activity;
    public final int kind;

    public HintUpdater(ObtainAddress obtainAddress, int kind) {
        this.kind = kind;
        activity = obtainAddress;
    }

    @Override
    public final void run() {
        ObtainAddress obtainAddress = activity;
        switch (kind) {
            case 0: {
                obtainAddress.questionLabel.setText("...");
                break;
            }
            default: {
                obtainAddress.questionLabel.setText(obtainAddress.searchText);
                break;
            }
        }
    }
}
