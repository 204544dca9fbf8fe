// Stand-in for com.google.android.gms.maps.MapView (play-services-maps): a plain view that owns one
// GoogleMap. onCreate makes the map and getMapAsync hands it over through onMapReady on the main
// thread (at once queued if the map is made later). A tap on the view is a map click. The camera is
// kept across onSaveInstanceState/onCreate.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.google.android.gms.maps.camera";

    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map != null) return;
        map = new GoogleMap(this);
        if (savedInstanceState != null) {
            double[] c = savedInstanceState.getDoubleArray(KEY_CAMERA);
            if (c != null) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4])));
            }
        }
        for (OnMapReadyCallback callback : pending) deliver(callback);
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) throw new NullPointerException("callback must not be null.");
        if (map == null) pending.add(callback);
        else deliver(callback);
    }

    private void deliver(OnMapReadyCallback callback) {
        final GoogleMap ready = map;
        mainHandler.post(() -> callback.onMapReady(ready));
    }

    /**
     * Does nothing here, while the library's map view relies on the lifecycle calls to start and
     * stop its work.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        pending.clear();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map == null) return;
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP counts as a tap, even at the end of a drag, and no gesture pans or zooms
        // the camera, unlike the library.
        if (map != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.onTap(event.getX(), event.getY());
            return true;
        }
        return map != null;
    }
}
