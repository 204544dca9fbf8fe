package app.commuter.ui;

import app.dialog.DialogHandler;

// Lines of src/main/java/app/commuter/ui/DialogClickListener.java that nothing in the program
// reaches: kind 1, for a pop-up DialogHandler with handleDialogClick (nothing constructs it).
public final class DialogClickListener implements View.OnClickListener {

    public DialogClickListener(DialogHandler dialogHandler, AlertDialog alertDialog, String str) {
        kind = 1;
        owner = dialogHandler;
        dialog = alertDialog;
        input = str;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                AlertDialog alertDialog = dialog;
                String str = (String) input;
                ((DialogHandler) owner).handleDialogClick(alertDialog, str);
                break;
            }
        }
    }
}
