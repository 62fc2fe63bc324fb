// Stand-in for com.google.android.gms.maps.Projection (play-services-maps), whose real class asks
// Google Play services: a snapshot of the camera, view size and padding that converts between
// LatLng and screen pixels with the Web Mercator projection (256 dp tiles, as Google Maps uses).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * There is no bearing or tilt, so positions are worked out for a north-up, flat camera. The real
 * projection follows the camera's bearing and tilt.
 */
public final class Projection {

    private final LatLng target;
    private final float zoom;
    private final float density;
    private final int width;
    private final int height;
    private final float centreX;
    private final float centreY;

    Projection(LatLng target, float zoom, float density, int width, int height, int[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.density = density;
        this.width = width;
        this.height = height;
        // The camera target sits in the middle of the area left inside the padding.
        this.centreX = padding[0] + (width - padding[0] - padding[2]) / 2f;
        this.centreY = padding[1] + (height - padding[1] - padding[3]) / 2f;
    }

    static float worldSize(float zoom, float density) {
        return (float) (256 * density * Math.pow(2, zoom));
    }

    static PointF worldPoint(LatLng latLng, float zoom, float density) {
        float size = worldSize(zoom, density);
        double x = (latLng.longitude + 180) / 360 * size;
        double sinY = Math.sin(Math.toRadians(latLng.latitude));
        sinY = Math.min(Math.max(sinY, -0.9999), 0.9999);
        double y = (0.5 - Math.log((1 + sinY) / (1 - sinY)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }

    static LatLng fromWorldPoint(double x, double y, float zoom, float density) {
        float size = worldSize(zoom, density);
        double longitude = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng location) {
        PointF point = worldPoint(location, zoom, density);
        PointF centre = worldPoint(target, zoom, density);
        return new Point(Math.round(point.x - centre.x + centreX), Math.round(point.y - centre.y + centreY));
    }

    public LatLng fromScreenLocation(Point point) {
        PointF centre = worldPoint(target, zoom, density);
        return fromWorldPoint(centre.x + point.x - centreX, centre.y + point.y - centreY, zoom, density);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(farLeft).include(farRight).include(nearLeft).include(nearRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
