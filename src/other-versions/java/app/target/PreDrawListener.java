/*
 * Waits until a view has a usable size, then reports it once to each pending size callback. On
 * each pre-draw pass it works out width and height with the target's calculateDimension, from the
 * view's current size, layout params and padding. When both values are valid it notifies the
 * callbacks, removes the target's listener and clears the list. The target is held through a
 * WeakReference, so a pending listener doesn't keep it reachable.
 */
package app.target;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.request.SizeReadyCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final WeakReference<TargetState> viewRef;

  public PreDrawListener(TargetState target) {
    viewRef = new WeakReference<>(target);
  }

  @Override
  public boolean onPreDraw() {
    if (Log.isLoggable("ViewTarget", Log.VERBOSE)) {
      Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
    }
    TargetState target = viewRef.get();
    if (target != null) {
      List<Callback> cbs = target.callbacks;
      if (!cbs.isEmpty()) {
        View v = target.view;
        int hPadding = v.getPaddingLeft() + v.getPaddingRight();
        // If the view has no layout params, 0 is passed as the requested dimension.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        int w = target.calculateDimension(v.getWidth(), layoutParams != null ? layoutParams.width : 0, hPadding);
        int vPadding = v.getPaddingTop() + v.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams2 = v.getLayoutParams();
        int h = target.calculateDimension(v.getHeight(), layoutParams2 != null ? layoutParams2.height : 0, vPadding);
        // Integer.MIN_VALUE stands for "use the original size"
        if ((w > 0 || w == Integer.MIN_VALUE) && (h > 0 || h == Integer.MIN_VALUE)) {
          // Loops over a copy, so a callback that changes the list inside onSizeReady doesn't
          // break the loop. Each entry must be a SizeReadyCallback, or the cast throws.
          for (Callback cb: new ArrayList<>(cbs)) {
            ((SizeReadyCallback) cb).onSizeReady(w, h);
          }
          ViewTreeObserver obs = v.getViewTreeObserver();
          // Removing a listener from an observer that is no longer alive throws
          // IllegalStateException.
          if (obs.isAlive()) {
            obs.removeOnPreDrawListener(target.preDrawListener);
          }
          target.preDrawListener = null;
          cbs.clear();
        }
      }
    }
    // Always true, so the frame is drawn whether or not the size was ready.
    return true;
  }
}
