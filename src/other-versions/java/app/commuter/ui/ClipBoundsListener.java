/*
 * On each animation frame, clips the overlay image to a full-width band from the animated top edge
 * down to a fixed bottom.
 */
package app.commuter.ui;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.talmeto.commuter.activity.DummyTest;

public final class ClipBoundsListener implements ValueAnimator.AnimatorUpdateListener {
    public final DummyTest test;
    public final int bottom;

    public ClipBoundsListener(DummyTest activity, int bottom) {
        test = activity;
        this.bottom = bottom;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values; for example, top 40 with bottom 200 leaves
        // rows 40 to 199 visible.
        int top = ((Integer)animator.getAnimatedValue()).intValue();
        Rect rect = new Rect(0, top, test.overlayImage.getWidth(), bottom);
        test.overlayImage.setClipBounds(rect);
    }
}
