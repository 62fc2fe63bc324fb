// Stand-in for com.google.android.gms.maps.model.Polygon (play-services-maps), whose real class is
// a handle into Google Play services: this one keeps the shape's options, which the stand-in
// GoogleMap draws, and leaves the map when removed.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.function.Consumer;

public final class Polygon {

    private final PolygonOptions options;
    private final Runnable onChange;
    private final Consumer<Polygon> onRemove;
    private boolean visible;

    /** Made by the stand-in GoogleMap from the options it was given. */
    public Polygon(PolygonOptions options, Runnable onChange, Consumer<Polygon> onRemove) {
        this.options = options;
        this.onChange = onChange;
        this.onRemove = onRemove;
        this.visible = options.isVisible();
    }

    /**
     * Only visibility changes here; the real class also sets points, colours and width.
     */
    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public float getStrokeWidth() {
        return options.getStrokeWidth();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public void remove() {
        onRemove.accept(this);
        onChange.run();
    }
}
