/*
 * Click listener mapping a button index to a picker launch on the SpecifyROI screen: index 0 uses
 * code 100, index 1 uses 102, and any other index uses 103.
 */
package app.commuter.ui;

import android.view.View;

import com.talmeto.commuter.activity.SpecifyROI;

public final class RoiClickListener implements View.OnClickListener {
    public final int index;
    public final SpecifyROI roi;

    public RoiClickListener(SpecifyROI roi, int index) {
        this.index = index;
        this.roi = roi;
    }

    @Override
    public final void onClick(View view) {
        SpecifyROI roi = this.roi;
        switch (index) {
            case 0: {
                int defaultValue = SpecifyROI.defaultValue;
                roi.launchPicker(100);
                return;
            }
            case 1: {
                int defaultValue = SpecifyROI.defaultValue;
                roi.launchPicker(102);
                return;
            }
            // Any index other than 0 or 1 lands here, so indexes 2 and above all launch with 103.
            default: {
                int defaultValue = SpecifyROI.defaultValue;
                roi.launchPicker(103);
                return;
            }
        }
    }
}
