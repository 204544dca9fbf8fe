// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps): the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((from, shown) -> new CameraPosition(from.target, from.zoom + 1.0f, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((from, shown) -> new CameraPosition(from.target, from.zoom - 1.0f, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((from, shown) -> new CameraPosition(latLng, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((from, shown) -> cameraPosition);
    }

    /** The bounds as large as they fit in the map view less padding pixels on each side, north up. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, shown) -> shown.fit(bounds, padding));
    }
}
