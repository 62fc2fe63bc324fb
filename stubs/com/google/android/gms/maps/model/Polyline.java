// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps), whose real class is
// a handle into Google Play services: this one keeps the line's options, which the stand-in
// GoogleMap draws, and leaves the map when removed.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.function.Consumer;

public final class Polyline {

    private final PolylineOptions options;
    private final Runnable onChange;
    private final Consumer<Polyline> onRemove;
    private boolean visible;

    /** Made by the stand-in GoogleMap from the options it was given. */
    public Polyline(PolylineOptions options, Runnable onChange, Consumer<Polyline> onRemove) {
        this.options = options;
        this.onChange = onChange;
        this.onRemove = onRemove;
        this.visible = options.isVisible();
    }

    /**
     * Only visibility changes here; the real class also sets points, colour and width.
     */
    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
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
