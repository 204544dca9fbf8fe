// Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps): the members the app calls.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        if (target == null) throw new NullPointerException("camera target must not be null.");
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        // Bearings are kept in [0, 360), as the library does.
        float b = bearing % 360.0f;
        this.bearing = b < 0 ? b + 360.0f : b;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }
}
