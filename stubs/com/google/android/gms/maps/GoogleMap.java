// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps): the members the app calls.
// It keeps the camera, markers, style, padding, settings and listeners; camera changes are applied at
// once and reported to the camera listeners as a developer move; the Projection is taken from the
// view the map is shown in. No tiles are drawn.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0d, 0.0d), MIN_ZOOM, 0.0f, 0.0f);
    private MapStyleOptions style;
    private int padLeft, padTop, padRight, padBottom;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private Location myLocation;
    private LocationSource locationSource;
    private OnMapClickListener mapClickListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;

    private final LocationSource.OnLocationChangedListener myLocationListener = location -> myLocation = location;

    /** Made by MapView for the view it draws in. */
    GoogleMap(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        // The change is applied at once with no animation, so both camera listeners run before
        // this returns, while the library animates over time.
        applyCamera(update);
    }

    private void applyCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(camera, getProjection());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        float tilt = Math.max(0.0f, Math.min(90.0f, next.tilt));
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        camera = new CameraPosition(next.target, zoom, tilt, next.bearing);
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getResources().getDisplayMetrics().density, view.getWidth(), view.getHeight(),
                padLeft, padTop, padRight, padBottom);
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        // Always reports success without reading the JSON, while the library returns false for a
        // style it cannot parse.
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /** Needs a location permission, as the library does. The location comes from the LocationSource. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        // Without a LocationSource no location is ever set here, unlike the library, which falls
        // back to its own location provider.
        if (locationSource != null) {
            if (enabled) locationSource.activate(myLocationListener);
            else locationSource.deactivate();
        }
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null) source.activate(myLocationListener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** A tap on the map view at (x, y), from MapView. */
    void onTap(float x, float y) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point(Math.round(x), Math.round(y))));
        }
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }
}
