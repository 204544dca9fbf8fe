package geometry;

import com.google.android.gms.maps.model.LatLng;

/**
 * Distances and offsets on the earth (a sphere of radius 6371 km).
 */
public final class GeoUtils {

    static final double EARTH_RADIUS = 6371000.0;

    /** The point 50 km away from the offset point. */
    static final double OFFSET_DISTANCE = 50000.0;

    private GeoUtils() {
    }

    /** The great-circle distance in metres. */
    public static double distance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The point 50 km from the given one in the heading (degrees clockwise from north). */
    public static LatLng offset(LatLng from, double heading) {
        double d = OFFSET_DISTANCE / EARTH_RADIUS, h = Math.toRadians(heading);
        double lat = Math.toRadians(from.latitude), lng = Math.toRadians(from.longitude);
        double lat2 = Math.asin(Math.sin(lat) * Math.cos(d) + Math.cos(lat) * Math.sin(d) * Math.cos(h));
        double lng2 = lng + Math.atan2(Math.sin(h) * Math.sin(d) * Math.cos(lat), Math.cos(d) - Math.sin(lat) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }
}
