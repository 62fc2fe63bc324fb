/*
 * Turns Google Map camera callbacks into calls on one MapViewMoveListener, and tracks whether a
 * gesture or API animation is in progress. A listener set while the camera is moving is held back
 * until the camera goes idle, then made current and told to refresh through onZoomChanged.
 */
package com.landavik.map;

import com.google.android.gms.maps.GoogleMap;

import javax.annotation.Nullable;

class GoogleCameraListener implements
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener {
  @Nullable
  private MapViewMoveListener nextMoveListener;
  @Nullable
  private MapViewMoveListener moveListener;

  private boolean moving;

  void setMoveListenerWhenIdle(MapViewMoveListener moveListener) {
    if (moving) {
      // While moving, the current listener is dropped so it gets no further move or idle
      // callbacks, and the new one waits here until onCameraIdle.
      this.nextMoveListener = moveListener;
      this.moveListener = null;
    }
    else {
      this.moveListener = moveListener;
    }
  }

  @Override
  public void onCameraIdle() {
    if (moveListener != null) {
      moveListener.onMapViewCameraIdle();
    }

    if (nextMoveListener != null) {
      moveListener = nextMoveListener;
      nextMoveListener = null;
    }

    // This runs after the promotion, so a deferred listener gets onZoomChanged on its first idle
    // but not onMapViewCameraIdle.
    if (moveListener != null) {
      moveListener.onZoomChanged();
    }

    moving = false;
  }

  @Override
  public void onCameraMoveStarted(int reason) {
    MapViewMoveListener moveListener = this.moveListener;
    if (moveListener == null) {
      return;
    }

    // Only user gestures and API animations count as a move; any other reason only triggers
    // onZoomChanged and leaves moving false, so onCameraMove then forwards nothing. Without a
    // listener, moving is never set.
    if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        || reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
      moving = true;
      moveListener.onMapViewCameraMoveStarted();
    }
    else {
      moveListener.onZoomChanged();
    }
  }

  @Override
  public void onCameraMove() {
    if (moving) {
      MapViewMoveListener moveListener = this.moveListener;
      if (moveListener != null) {
        moveListener.onMapViewCameraMoveUpdate();
        return;
      }
    }
  }
}
