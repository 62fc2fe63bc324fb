package com.landavik.map;

/**
 * Told about the map camera: a move started (a pan or an animation), the camera moved, it stopped,
 * or the zoom may have changed.
 */
public interface MapViewMoveListener {

    void onMapViewCameraMoveStarted();

    /**
     * Called repeatedly while the camera moves, between start and idle.
     */
    void onMapViewCameraMoveUpdate();

    void onMapViewCameraIdle();

    void onZoomChanged();
}
