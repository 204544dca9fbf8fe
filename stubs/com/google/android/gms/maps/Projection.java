// Stand-in for com.google.android.gms.maps.Projection (play-services-maps): converts between screen
// pixels of the map view and LatLng with Web-Mercator math, for the camera it was taken at
// (target at the centre of the padded view, 256 dp tiles at zoom 0, rotated by the bearing; tilt is
// not drawn), and fits bounds into the view for CameraUpdateFactory.newLatLngBounds.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;
    private final int areaWidth;
    private final int areaHeight;

    Projection(CameraPosition camera, float density, int width, int height, int padLeft, int padTop, int padRight, int padBottom) {
        this.camera = camera;
        this.worldSize = 256.0d * density * Math.pow(2.0d, camera.zoom);
        this.areaWidth = width - padLeft - padRight;
        this.areaHeight = height - padTop - padBottom;
        this.centerX = padLeft + areaWidth / 2.0d;
        this.centerY = padTop + areaHeight / 2.0d;
        this.width = width;
        this.height = height;
    }

    private double worldX(double longitude) {
        return (longitude + 180.0d) / 360.0d * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878d, Math.min(85.05112878d, latitude))));
        return (0.5d - Math.log((1.0d + sin) / (1.0d - sin)) / (4.0d * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) - worldX(camera.target.longitude);
        // The nearer copy of the world counts.
        if (dx > worldSize / 2.0d) dx -= worldSize;
        if (dx < -worldSize / 2.0d) dx += worldSize;
        double dy = worldY(location.latitude) - worldY(camera.target.latitude);
        double theta = Math.toRadians(-camera.bearing);
        double sx = dx * Math.cos(theta) - dy * Math.sin(theta);
        double sy = dx * Math.sin(theta) + dy * Math.cos(theta);
        return new Point((int) Math.round(centerX + sx), (int) Math.round(centerY + sy));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - centerX;
        double sy = point.y - centerY;
        double theta = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(theta) - sy * Math.sin(theta);
        double dy = sx * Math.sin(theta) + sy * Math.cos(theta);
        return toLatLng(worldX(camera.target.longitude) + dx, worldY(camera.target.latitude) + dy);
    }

    private LatLng toLatLng(double x, double y) {
        double longitude = x / worldSize * 360.0d - 180.0d;
        double n = Math.PI - 2.0d * Math.PI * y / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    /**
     * The camera (north up, no tilt) showing the bounds centred and as large as they fit in the padded
     * view less padding pixels on each side; the view must have been laid out, as in the library.
     */
    CameraPosition fit(LatLngBounds bounds, int padding) {
        if (width == 0 || height == 0) {
            throw new IllegalStateException("The map view has no size yet: it is not laid out");
        }
        double west = worldX(bounds.southwest.longitude);
        double dx = worldX(bounds.northeast.longitude) - west;
        if (dx < 0) dx += worldSize; // across the 180th meridian
        double north = worldY(bounds.northeast.latitude);
        double dy = worldY(bounds.southwest.latitude) - north;
        double scale = Math.min((areaWidth - 2.0d * padding) / dx, (areaHeight - 2.0d * padding) / dy);
        float zoom = (float) (camera.zoom + Math.log(scale) / Math.log(2.0d));
        return new CameraPosition(toLatLng(west + dx / 2.0d, north + dy / 2.0d), zoom, 0.0f, 0.0f);
    }

    /** The smallest bounds holding the four corners of the view. */
    public VisibleRegion getVisibleRegion() {
        LatLng[] corners = {fromScreenLocation(new Point(0, 0)), fromScreenLocation(new Point(width, 0)),
                fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, height))};
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng corner : corners) {
            south = Math.min(south, corner.latitude);
            north = Math.max(north, corner.latitude);
            west = Math.min(west, corner.longitude);
            east = Math.max(east, corner.longitude);
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }
}
