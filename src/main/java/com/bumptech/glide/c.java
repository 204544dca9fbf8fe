package com.bumptech.glide;

import android.location.Address;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talmeto.commuter.model.Globals;

/**
 * App helpers (the build's minifier placed them in this class): the map camera to and from Globals,
 * and the region text of an address.
 */
public final class c {

    private c() {
    }

    /** The region an address lies in (its administrative area, else its country). */
    public static String a(Address address) {
        String region = address.getAdminArea();
        return region != null ? region : address.getCountryName();
    }

    /**
     * Stores the map's camera in Globals (tarLat, tarLng, zoom, tilt, bearing, saved with the route)
     * and the shown area's corners (extra1..4: south, west, north, east). A null map stores nothing.
     */
    public static void c(GoogleMap map) {
        if (map == null) return;
        CameraPosition camera = map.getCameraPosition();
        Globals.tarLat = String.valueOf(camera.target.latitude);
        Globals.tarLng = String.valueOf(camera.target.longitude);
        Globals.zoom = String.valueOf(camera.zoom);
        Globals.tilt = String.valueOf(camera.tilt);
        Globals.bearing = String.valueOf(camera.bearing);
        LatLngBounds shown = map.getProjection().getVisibleRegion().latLngBounds;
        Globals.extra1 = String.valueOf(shown.southwest.latitude);
        Globals.extra2 = String.valueOf(shown.southwest.longitude);
        Globals.extra3 = String.valueOf(shown.northeast.latitude);
        Globals.extra4 = String.valueOf(shown.northeast.longitude);
    }

    /** Moves the map's camera to the one stored in Globals; a missing or unreadable value leaves it. */
    public static void d(GoogleMap map) {
        try {
            LatLng target = new LatLng(Double.parseDouble(Globals.tarLat), Double.parseDouble(Globals.tarLng));
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target,
                    Float.parseFloat(Globals.zoom), Float.parseFloat(Globals.tilt), Float.parseFloat(Globals.bearing))));
        } catch (NullPointerException | NumberFormatException e) {
            // nothing stored yet
        }
    }
}
