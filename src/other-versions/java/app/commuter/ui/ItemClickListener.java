package app.commuter.ui;

import com.google.android.material.snackbar.Snackbar;

// Lines of src/main/java/app/commuter/ui/ItemClickListener.java that only a Material library
// internal (Snackbar's action click) reached: the default kind.
public final class ItemClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                Snackbar.a((Snackbar)item, (View.OnClickListener)holderOrCallback, view);
        }
    }
}
