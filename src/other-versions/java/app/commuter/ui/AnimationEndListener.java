/*
 * When an animation ends, resets the test activity's overlay, but only while its pulseAnimator
 * field is still set.
 */
package app.commuter.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.talmeto.commuter.activity.DummyTest;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final DummyTest test;

    public AnimationEndListener(DummyTest activity) {
        test = activity;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if(test.pulseAnimator != null) {
            test.resetOverlay();
        }
    }
}
