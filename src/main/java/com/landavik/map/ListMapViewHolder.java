/*
 * Drives a map shown for a list item: it fits the camera to a set of coordinates and shows
 * location markers and a trip route. It builds the map utility library's marker, polyline and
 * polygon managers for the map and passes them to a MarkerFactory. A MapLocationMarkersHandler
 * then uses that factory to add and remove the map objects.
 */
package com.landavik.map;

import android.content.Context;

import com.landavik.booking.BookingLocation;
import com.landavik.location.Coordinate;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import java.util.List;

import javax.annotation.Nonnull;

public class ListMapViewHolder {
  private final GoogleMap map;
  private final MapLocationMarkersHandler mapLocationMarkersHandler;
  private final MarkerFactory markerFactory;
  /**
   * Padding in pixels kept between the fitted bounds and the map edges.
   */
  public static final int DEFAULT_MAP_PADDING = 25;

  public ListMapViewHolder(Context context, GoogleMap map) {
    this.map = map;
    MarkerManager markerManager = new MarkerManager(map);
    PolylineManager polylineManager = new PolylineManager(map);
    PolygonManager polygonManager = new PolygonManager(map);
    markerFactory = new MarkerFactory(context, markerManager, polylineManager, polygonManager);
    mapLocationMarkersHandler = new MapLocationMarkersHandler(markerFactory);
  }

  public void zoomCameraToCoordinates(@Nonnull List<Coordinate> coordinates) {
    if (coordinates.isEmpty()) {
      return;
    } else if (coordinates.size() == 1) {
      Coordinate coordinate = coordinates.get(0);
      LatLng latLng = new LatLng(coordinate.latitude(), coordinate.longitude());
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MapViewHolder.DEFAULT_ZOOM));
      return;
    }
    LatLngBounds latLngBounds = getLatLngBounds(coordinates);
    // This bounds update carries no map dimensions, so it needs the map view to have been laid out
    // already.
    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, DEFAULT_MAP_PADDING);
    map.moveCamera(cameraUpdate);
  }

  private LatLngBounds getLatLngBounds(List<Coordinate> coordinates) {
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    for (Coordinate coordinate : coordinates) {
      boundsBuilder.include(new LatLng(coordinate.latitude(), coordinate.longitude()));
    }
    return boundsBuilder.build();
  }

  public void setLocationMarker(BookingLocation.Type type, Coordinate coordinate) {
    // The handler ignores a type that already has a location marker, so the old one is removed
    // first to let the new coordinate take effect.
    mapLocationMarkersHandler.removeMarkersOfType(type);
    mapLocationMarkersHandler.setLocationMarker(type, coordinate, true);
  }

  public void showTripRoute(List<Coordinate> drawCoordinates) {
    // The route is cleared before the empty check, so an empty list leaves no route on the map.
    mapLocationMarkersHandler.clearRoutePolylines();
    if (drawCoordinates.isEmpty()) {
      return;
    }
    // With no vehicle location, the whole route is drawn as one untravelled polyline.
    mapLocationMarkersHandler.drawTripRoute(drawCoordinates, null);
  }
}
