/*
 * Computes the latitude and longitude difference between two screen points of a map view, the
 * point three quarters of the way down and the centre, using the map's current projection. The
 * result therefore changes with the camera's zoom and orientation. It returns null when the view
 * has no size or either point cannot be projected.
 */
package app.ads;

import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.talmeto.commuter.model.Globals;

import com.google.android.gms.maps.GoogleMap;

public final class MapCenterCalculator {
    public final GoogleMap map;
    public final View view;
    public final FragmentActivity activity;
    public float smoothedSpeed = 0;
    public boolean moved = false;
    public boolean centered = false;

    public MapCenterCalculator(GoogleMap map, View view, FragmentActivity activity) {
        this.map = map;
        this.view = view;
        this.activity = activity;
    }

    /**
     * Returns null when the view has no size yet or the projection yields no point. Returns (0, 0)
     * when GPS is off, unless Globals.locWifiOnly is set.
     */
    public final LatLng getCenterOffset() {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsDisabled;
        try {
            // True only when wifi-only location is off and the GPS provider reports disabled. An
            // error from the location service counts as GPS enabled, so the offset is still
            // computed.
            gpsDisabled = lm != null && !Globals.locWifiOnly && !lm
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            gpsDisabled = false;
        }
        if (gpsDisabled) {
            return new LatLng(0, 0);
        }
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        float buffpercent = (float) .75;
        // Replaces the half-height y set just above; for a 1000 px tall view, y becomes 750.
        y = (int) (view.getHeight() * buffpercent);

        Point lowerPoint = new Point(x, y);
        Point centerPoint = new Point(x, view.getHeight() / 2);

        // Offset between the point three quarters down the view and its centre
        LatLng bottom = map.getProjection().fromScreenLocation(lowerPoint);
        LatLng center = map.getProjection().fromScreenLocation(centerPoint);
        if (bottom == null || center == null) {
            return null;
        }

        // For example, bottom (10.0, 20.0) and centre (10.5, 20.0) give (-0.5, 0.0).
        return new LatLng(bottom.latitude - center.latitude, bottom.longitude - center.longitude);
    }
}
