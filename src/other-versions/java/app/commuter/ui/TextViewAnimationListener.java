/*
 * Listens to an animation on a TextView. When the animation starts it sets the view's layer type
 * to none (0), dropping any hardware or software layer; end and repeat do nothing.
 */
package app.commuter.ui;

import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

public final class TextViewAnimationListener implements Animation.AnimationListener {
    public final TextView textView;

    public TextViewAnimationListener(TextView textView) {
        this.textView = textView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        ViewCompat.setLayerType(this.textView, 0, null);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
