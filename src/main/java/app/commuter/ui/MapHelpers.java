package app.commuter.ui;

import android.content.res.Resources;
import android.location.Address;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talmeto.commuter.model.Globals;

/**
 * Helpers of the map screens: the map camera to and from Globals, and the region text of an address.
 */
public final class MapHelpers {

    private MapHelpers() {
    }

    /** The region an address lies in (its administrative area, else its country). */
    public static String regionOf(Address address) {
        String region = address.getAdminArea();
        return region != null ? region : address.getCountryName();
    }

    /**
     * Stores the map's camera in Globals (tarLat, tarLng, zoom, tilt, bearing, saved with the route)
     * and the shown area's corners (shownMinLat, shownMinLng, shownMaxLat, shownMaxLng). A null map
     * stores nothing.
     */
    public static void storeCamera(GoogleMap map) {
        if (map == null) return;
        CameraPosition camera = map.getCameraPosition();
        Globals.tarLat = String.valueOf(camera.target.latitude);
        Globals.tarLng = String.valueOf(camera.target.longitude);
        Globals.zoom = String.valueOf(camera.zoom);
        Globals.tilt = String.valueOf(camera.tilt);
        Globals.bearing = String.valueOf(camera.bearing);
        LatLngBounds shown = map.getProjection().getVisibleRegion().latLngBounds;
        Globals.shownMinLat = String.valueOf(shown.southwest.latitude);
        Globals.shownMinLng = String.valueOf(shown.southwest.longitude);
        Globals.shownMaxLat = String.valueOf(shown.northeast.latitude);
        Globals.shownMaxLng = String.valueOf(shown.northeast.longitude);
    }

    /**
     * Moves the map's camera to the one stored in Globals. With none stored (a picked region clears
     * it) it shows the From/To box: a route's two ends, or the box around a city or place. An
     * unreadable box, or a map not laid out yet, leaves the camera.
     */
    public static void restoreCamera(GoogleMap map) {
        try {
            LatLng target = new LatLng(Double.parseDouble(Globals.tarLat), Double.parseDouble(Globals.tarLng));
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target,
                    Float.parseFloat(Globals.zoom), Float.parseFloat(Globals.tilt), Float.parseFloat(Globals.bearing))));
        } catch (NullPointerException | NumberFormatException e) {
            try {
                double fromLat = Double.parseDouble(Globals.fromLat), fromLng = Double.parseDouble(Globals.fromLong);
                double toLat = Double.parseDouble(Globals.toLat), toLng = Double.parseDouble(Globals.toLong);
                LatLngBounds box = new LatLngBounds(new LatLng(Math.min(fromLat, toLat), Math.min(fromLng, toLng)),
                        new LatLng(Math.max(fromLat, toLat), Math.max(fromLng, toLng)));
                // a margin of 48 dp keeps the route's end markers inside the view
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(box,
                        Math.round(48 * Resources.getSystem().getDisplayMetrics().density)));
            } catch (NullPointerException | NumberFormatException | IllegalStateException e2) {
                // no region stored either, or the map has no size yet (not laid out)
            }
        }
    }
}
