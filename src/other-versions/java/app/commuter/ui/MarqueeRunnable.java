/*
 * Scrolls a label across a frame as a repeating marquee. When run, it sizes the label to its
 * text's full width, lays it out at that width, then animates it from the frame's right edge until
 * it is fully past the left edge.
 */
package app.commuter.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmeto.commuter.activity.TNPAds;

import java.util.HashMap;

public final class MarqueeRunnable implements Runnable {
    public final TNPAds ads;
    public final String text;
    public final FrameLayout frame;
    public final TextView label;

    public MarqueeRunnable(TNPAds ads, String text, FrameLayout frame, TextView label) {
        this.ads = ads;
        this.text = text;
        this.frame = frame;
        this.label = label;
    }

    @Override
    public final void run() {
        HashMap cache = TNPAds.imageCache;
        AppCompatActivity activity = ads;
        String featureName = text;
        if (featureName == null || featureName.isEmpty()) return;
        int width = frame.getWidth();
        // A frame not yet laid out reports width 0, so the screen width is used as the start
        // offset.
        if (width == 0) width = activity.getResources().getDisplayMetrics().widthPixels;
        TextView view = label;
        // Text width plus horizontal padding; for example 300 px of text with 8 px each side gives
        // 316.
        int textWidth = (int) (view.getPaint().measureText(featureName) + view.getPaddingLeft() + view.getPaddingRight());
        if (textWidth <= 0) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Existing frame params are reused with only the width changed; any other params type is
        // replaced by new frame params of that width with a fixed gravity.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).width = textWidth;
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textWidth, -2);
            layoutParams = params;
            params.gravity = 8388691;
        }
        view.setLayoutParams(layoutParams);
        // Measuring and laying out now applies the new width before the animation starts, without
        // waiting for the next layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(textWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        view.layout(0, view.getTop(), textWidth, view.getBottom());
        boolean hasParent = view.getParent() instanceof ViewGroup;
        // Moves from x equal to the frame width to minus the text width over ten seconds at
        // constant speed, repeating without end; a 1080 px frame and 316 px label travel 1396 px
        // per cycle.
        Animation animation = new TranslateAnimation(width, -textWidth, 0.0F, 0.0F);
        animation.setDuration(10000L);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new TextViewAnimationListener(view));
        view.startAnimation(animation);
    }
}
