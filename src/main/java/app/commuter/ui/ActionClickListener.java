/*
 * Handles a button click in one of two ways chosen by kind: kind 1 closes a dialog, and any other
 * kind opens the SourceDefine screen.
 */
package app.commuter.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.talmeto.informer.SourceDefine;
import com.talmeto.informer.SourceListGUI;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 1: {
                ((AlertDialog)target).dismiss();
                break;
            }
            default: {
                // Every kind other than 1 lands here, so target must be a SourceListGUI.
                SourceListGUI sgui = (SourceListGUI)target;
                Application application = sgui.getApplication();
                Intent intent = new Intent(application, SourceDefine.class);
                sgui.startActivity(intent);
            }
        }
    }
}
