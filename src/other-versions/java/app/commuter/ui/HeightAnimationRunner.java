/*
 * Runs one of two actions on a DummyTest screen, chosen by the type given at construction: type 0
 * calls resetOverlay, and any other type animates the overlay height to zero.
 */
package app.commuter.ui;

import android.animation.ValueAnimator;

import com.talmeto.commuter.activity.DummyTest;
import com.talmeto.commuter.model.Globals;

public final class HeightAnimationRunner implements Runnable {
    public final int type;
    public final DummyTest screen;

    public HeightAnimationRunner(DummyTest dummyTest, int i) {
        this.type = i;
        this.screen = dummyTest;
    }

    @Override
    public final void run() {
        DummyTest dummyTest = this.screen;
        switch (this.type) {
            case 0:
                dummyTest.resetOverlay();
                return;
            default:
                int height = dummyTest.overlayImage.getHeight();
                // The new animator, counting from the overlay's current height down to 0, replaces
                // any earlier one in the screen's pulseAnimator field.
                dummyTest.pulseAnimator = ValueAnimator.ofInt(height, 0);
                // Globals.valueV is treated as seconds; for example, 3 gives 3000 ms.
                dummyTest.pulseAnimator.setDuration(((long) Globals.valueV) * 1000);
                // The listener gets the starting height captured before the animation starts.
                dummyTest.pulseAnimator.addUpdateListener(new ClipBoundsListener(dummyTest, height));
                dummyTest.pulseAnimator.addListener(new AnimationEndListener(dummyTest));
                dummyTest.pulseAnimator.start();
                return;
        }
    }
}
