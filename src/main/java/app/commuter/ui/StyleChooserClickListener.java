/*
 * Click listener for the style chooser, where index selects save and close, cancel, style forward
 * or back, or size up or down. Stepping actions change the chooser's styleIndex or styleSize and
 * redraw through applyStyle with its map; only saving copies them into Globals and persists them
 * through PrefsManager.
 */
package app.commuter.ui;

import android.view.View;

import com.talmeto.commuter.activity.StyleChooser;
import com.talmeto.commuter.model.Globals;

import app.ads.PrefsManager;

public final class StyleChooserClickListener implements View.OnClickListener {
    public final int index;
    public final StyleChooser chooser;

    public StyleChooserClickListener(StyleChooser chooser, int index) {
        this.index = index;
        this.chooser = chooser;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                StyleChooser chooser = this.chooser;
                // Copies the chosen style and size into Globals before saving and closing; cancel
                // skips this, leaving Globals unchanged.
                Globals.styleNr = chooser.styleIndex;
                Globals.styleSize = chooser.styleSize;
                new PrefsManager(chooser.self).saveSettings();
                chooser.finish();
                return;
            }
            case 1: {
                this.chooser.finish();
                return;
            }
            case 2: {
                StyleChooser chooser = this.chooser;
                // Wraps forward over ten styles, 0 to 9; for example 9 becomes 0.
                chooser.styleIndex = (chooser.styleIndex + 1) % 10;
                chooser.applyStyle(chooser.styleIndex, chooser.styleSize, chooser.map);
                return;
            }
            case 3: {
                StyleChooser chooser = this.chooser;
                int index = chooser.styleIndex;
                // Backward step wraps: 0 goes to 9, otherwise the index drops by one.
                if (index > 0) {
                    index--;
                    chooser.styleIndex = index;
                } else {
                    index = 9;
                }
                chooser.styleIndex = index;
                chooser.applyStyle(index, chooser.styleSize, chooser.map);
                return;
            }
            case 4: {
                StyleChooser chooser = this.chooser;
                int size = chooser.styleSize;
                int next = 10;
                // Size is clamped at 10 instead of wrapping; for example 4 becomes 5 and 10 stays
                // 10.
                if (size < 10) {
                    next = size + 1;
                    chooser.styleSize = next;
                }
                chooser.styleSize = next;
                chooser.applyStyle(chooser.styleIndex, next, chooser.map);
                return;
            }
            default: {
                StyleChooser chooser = this.chooser;
                int size = chooser.styleSize;
                // Size stops at 0; a negative size would also be set to 0 here.
                if (size > 0) {
                    size--;
                    chooser.styleSize = size;
                } else {
                    size = 0;
                }
                chooser.styleSize = size;
                chooser.applyStyle(chooser.styleIndex, size, chooser.map);
                return;
            }
        }
    }
}
