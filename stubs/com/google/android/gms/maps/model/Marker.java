// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps), whose real class is a
// handle to a marker inside Google Play services: this one keeps the marker's state, which the
// stand-in GoogleMap draws, and leaves the map when removed.
package com.google.android.gms.maps.model;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;

import java.util.function.Consumer;

public class Marker {

    private static int nextId;

    private final String id = "m" + (nextId++);
    private final Runnable onChange;
    private final Consumer<Marker> onRemove;

    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float alpha;
    private float rotation;
    private float zIndex;
    private boolean visible;
    private String title;
    private String snippet;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by the stand-in GoogleMap from the options it was given. */
    public Marker(MarkerOptions options, Runnable onChange, Consumer<Marker> onRemove) {
        this.onChange = onChange;
        this.onRemove = onRemove;
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        alpha = options.getAlpha();
        rotation = options.getRotation();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        onChange.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        icon = descriptor;
        onChange.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        onChange.run();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        onChange.run();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        onChange.run();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Only sets a flag: no window is drawn and nothing clears the flag. The real map draws the
     * info window, and isInfoWindowShown turns false once it closes.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        onRemove.accept(this);
        onChange.run();
    }

    /** Whether the screen point is on the marker's icon (stand-in only: for taps). */
    public boolean contains(Projection projection, float x, float y) {
        Point point = projection.toScreenLocation(position);
        int width = icon != null ? icon.getBitmap().getWidth() : 0;
        int height = icon != null ? icon.getBitmap().getHeight() : 0;
        float left = point.x - anchorU * width;
        float top = point.y - anchorV * height;
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }
}
