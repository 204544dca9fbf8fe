package app.commuter.ui;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talmeto.commuter.model.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The map screen's route markers: draws the saved
 * route's From and To markers (Globals Marker-From/To, titled with the From/To region texts) when
 * the ShowMarkers setting is on. redraw() redraws them from the current Globals.
 */
public final class RouteMarkers {
    public final GoogleMap map;
    public final Context context;
    public final List<Marker> markers = new ArrayList<>();

    public RouteMarkers(GoogleMap map, Context context) {
        this.map = map;
        this.context = context;
    }

    public final void redraw() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (!Globals.showMarkers) {
            return;
        }
        add(Globals.markerFromLat, Globals.markerFromLong, Globals.from, BitmapDescriptorFactory.HUE_GREEN);
        add(Globals.markerToLat, Globals.markerToLong, Globals.to, BitmapDescriptorFactory.HUE_RED);
    }

    /** A marker for a stored position; the "<. . . . .>" placeholder (nothing chosen) adds none. */
    private void add(String lat, String lng, String title, float hue) {
        try {
            LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            markers.add(map.addMarker(new MarkerOptions().position(position).title(title).snippet(Globals.description)
                    .icon(BitmapDescriptorFactory.defaultMarker(hue))));
        } catch (NullPointerException | NumberFormatException e) {
            // no position stored
        }
    }
}
