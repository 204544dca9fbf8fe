/*
 * The contract for something that shows a loaded resource. It receives start, ready, failed and
 * cleared events with their drawables. It reports its size through a SizeReadyCallback and holds
 * the current Request.
 */
package app.target;

import app.request.Request;
import app.request.SizeReadyCallback;

import android.graphics.drawable.Drawable;

import app.lifecycle.LifecycleListener;

public interface Target extends LifecycleListener {
    void onLoadStarted(Drawable placeholder);
    void onResourceReady(Object resource);
    void onLoadFailed(Drawable errorDrawable);
    void onLoadCleared(Drawable placeholder);
    void getSize(SizeReadyCallback cb);
    void removeCallback(SizeReadyCallback cb);
    void setRequest(Request request);
    Request getRequest();
}
