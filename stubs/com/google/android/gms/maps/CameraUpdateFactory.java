// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps), which needs
// Google Play services to be initialized: the updates the code uses, worked out with the Web
// Mercator projection of Projection.
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(latLng, map.clampZoom(zoom), 0, 0));
    }

    /**
     * Fits the bounds into the map's view less its padding and {@code padding} pixels on each side,
     * as large as it fits, centred on the bounds. Like the real one it fails before the map has a
     * size.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            if (map.getWidth() == 0 || map.getHeight() == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.");
            }
            float density = map.getDensity();
            PointF sw = Projection.worldPoint(bounds.southwest, 0, density);
            PointF ne = Projection.worldPoint(bounds.northeast, 0, density);
            float worldWidth = Projection.worldSize(0, density);
            float dx = ne.x - sw.x;
            if (dx < 0) {
                dx += worldWidth;
            }
            float dy = sw.y - ne.y;
            int[] pad = map.getPadding();
            float width = Math.max(1, map.getWidth() - pad[0] - pad[2] - 2 * padding);
            float height = Math.max(1, map.getHeight() - pad[1] - pad[3] - 2 * padding);
            double zoomX = dx > 0 ? Math.log(width / dx) / Math.log(2) : GoogleMap.MAX_ZOOM;
            double zoomY = dy > 0 ? Math.log(height / dy) / Math.log(2) : GoogleMap.MAX_ZOOM;
            float zoom = map.clampZoom((float) Math.min(zoomX, zoomY));
            LatLng centre = Projection.fromWorldPoint(sw.x + dx / 2, (sw.y + ne.y) / 2, 0, density);
            return new CameraPosition(centre, zoom, 0, 0);
        });
    }
}
