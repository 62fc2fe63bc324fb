/*
 * Keeps the map objects for booking locations, keyed by location type: one coordinate marker, one
 * location marker and one connecting polyline per type, plus the trip route polylines and happy
 * hour polygons. MarkerFactory creates every object, and this class holds each one and removes it
 * from the map when it is replaced or cleared. Animations either replace map objects frame by
 * frame (the growing connecting line and the scaling coordinate marker) or move a location marker.
 * The line and scale animations check on each frame that the type's coordinate marker still
 * exists, so removing the marker ends them. NO_TYPE is never given a marker.
 */
package com.landavik.map;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.collection.ArraySet;

import com.landavik.booking.BookingLocation;
import com.landavik.location.Coordinate;
import com.landavik.util.MapsUtil;
import com.landavik.util.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Handles creating and drawing and removing all the coordinate location and indicator markers.
 */
class MapLocationMarkersHandler {
  /**
   * The time the connecting line takes to grow; the selection scale-up that follows it takes a
   * further 67 ms.
   */
  private static final long ANIMATION_DURATION_DRAW_POLYLINE_MILLIS = 133L;
  private static final long ANIMATION_DURATION_DRAW_SELECTION_MARKER_MILLIS = 67L;

  private final MarkerFactory markerFactory;

  /** Map containing one coordinate marker per type (pickup/dropoff/stop) */
  private final Map<BookingLocation.Type, Marker> coordinateMarkers;

  /** In view Mode markers used for pickup, dropoff, stops. */
  private final Map<BookingLocation.Type, Marker> locationMarkers;

  /** Map containing one marker connecting polyline per type (pickup/dropoff/stop) */
  private final Map<BookingLocation.Type, Polyline> markerPolylines;

  /** Set containing the polylines making up the drawn trip route on the map. */
  private final Set<Polyline> routePolylines;
  /**
   * The move animator last started for each location-marker type, kept so a new move or a removal
   * can cancel it.
   */
  private final EnumMap<BookingLocation.Type, Animator> animators;

  /**
   * Polygons currently drawn for happy hour zones, held here so clearHappyHourZone can remove
   * them.
   */
  private List<Polygon> happyHourPolygons = new ArrayList<>();

  /**
   * Only one connecting-line animation runs at a time across all types; starting a new one cancels
   * the last.
   */
  private ValueAnimator polylineAnimator;

  MapLocationMarkersHandler(MarkerFactory markerFactory) {
    this.markerFactory = markerFactory;
    coordinateMarkers = new EnumMap<>(BookingLocation.Type.class);
    locationMarkers = new EnumMap<>(BookingLocation.Type.class);
    markerPolylines = new EnumMap<>(BookingLocation.Type.class);
    routePolylines = new ArraySet<>();
    animators = new EnumMap<>(BookingLocation.Type.class);
  }

  void setCoordinateMarker(@Nonnull BookingLocation.Type bookingType,
                           @Nonnull Coordinate coordinate,
                           boolean shouldBeVisible) {
    // An existing marker of this type is kept as it is, so a new coordinate has no effect until
    // removeMarkersOfType is called for that type.
    if (bookingType == BookingLocation.Type.NO_TYPE || hasCoordinateMarker(bookingType)) {
      return;
    }
    Marker marker = markerFactory.createCoordinateMarker(bookingType, coordinate);
    marker.setVisible(shouldBeVisible);
    // Z index 1 draws the marker above map objects left at the default z index of 0.
    marker.setZIndex(1.0f);
    coordinateMarkers.put(bookingType, marker);
  }

  void setLocationMarker(@Nonnull BookingLocation.Type bookingType,
                         @Nonnull Coordinate coordinate,
                         boolean shouldBeVisible) {
    // The same rule as for coordinate markers applies: NO_TYPE and types that already have a
    // marker are ignored, which is why ListMapViewHolder removes first.
    if (bookingType == BookingLocation.Type.NO_TYPE || hasLocationMarker(bookingType)) {
      return;
    }
    Marker marker = markerFactory.createLocationMarker(bookingType, coordinate);
    marker.setVisible(shouldBeVisible);
    marker.setZIndex(1.0f);
    locationMarkers.put(bookingType, marker);
  }

  // Map animation marker line to target

  /**
   * Animate the polyline from the booking location to the coordinate marker.
   */
  void drawPolylineToCoordinateMarker(@Nonnull BookingLocation.Type forType,
                                      @Nonnull Coordinate lineStart) {
    // Without a target marker there is nothing to draw toward.
    if (!hasCoordinateMarker(forType)) {
      return;
    }
    if (polylineAnimator != null) {
      // Cancelling the previous animator stops it from replacing polylines at the same time as the
      // new one.
      polylineAnimator.cancel();
    }

    polylineAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    polylineAnimator.setDuration(ANIMATION_DURATION_DRAW_POLYLINE_MILLIS);
    polylineAnimator.setInterpolator(new LinearInterpolator());
    // Each frame replaces the previous polyline with a longer one from lineStart toward the
    // marker. At a fraction of 0.5 the line reaches halfway.
    polylineAnimator.addUpdateListener(animation -> {
      if (!hasCoordinateMarker(forType)) {
        animation.cancel();
        return;
      }
      float fraction = animation.getAnimatedFraction();
      double startLatitude = lineStart.latitude();
      double startLongitude = lineStart.longitude();
      // The target is read on every frame, so the line follows the coordinate marker even when it
      // is replaced during the animation.
      LatLng latLng = coordinateMarkers.get(forType).getPosition();
      double latitudeDiff = latLng.latitude - startLatitude;
      double longitudeDiff = latLng.longitude - startLongitude;

      double latitude = startLatitude + (fraction * latitudeDiff);
      double longitude = startLongitude + (fraction * longitudeDiff);

      Polyline polyline = markerFactory.createCoordinateMarkerPolyline(forType,
          Coordinate.create(startLatitude, startLongitude),
          Coordinate.create(latitude, longitude));

      // put returns the previous frame's line, which is removed so only one connecting polyline
      // per type stays on the map; the final full-length line stays in markerPolylines.
      Polyline previousPolyline = markerPolylines.put(forType, polyline);
      if (previousPolyline != null) {
        previousPolyline.remove();
      }
      // On the last frame the selection scale-up starts, growing the marker from scale 0 to full
      // size.
      if (animation.getAnimatedFraction() >= 1.0f) {
        polylineAnimator.cancel();
        onPolylineComplete(forType);
      }
    });
    // The marker is hidden while the line grows; the scale animation started when the line
    // completes then replaces it.
    setShowCoordinateMarker(forType, false);
    polylineAnimator.start();
  }

  public void drawTripRoute(List<Coordinate> drawCoordinates,
                            @Nullable Coordinate currentVehicleLocation) {
    // A vehicle location splits the route into a travelled part and a remaining part; without one,
    // the whole route is a single polyline, with the boolean passed to createTripRoutePolyline
    // true only for the passed part.
    List<LatLng> coordinates = MapsUtil.toLatLngs(drawCoordinates);
    if (currentVehicleLocation != null) {
      drawTravelledRoute(coordinates, currentVehicleLocation);
    }
    else {
      Polyline routePolyline = markerFactory.createTripRoutePolyline(coordinates, false);
      routePolylines.add(routePolyline);
    }
  }

  private void drawTravelledRoute(List<LatLng> coordinates, @Nonnull Coordinate currentVehicleLocation) {
    final List<LatLng> travelledRoutePathPoints = new ArrayList<>();
    final List<LatLng> remainingTripPathPoints = new ArrayList<>();
    // The i == 0 test seeds the search with the first point, so the start value of -1 is never
    // compared; because the comparison is strict, the earlier point wins on ties.
    float shortestDistance = -1;
    int shortestDistanceIndex = 0;
    for (int i = 0; i < coordinates.size(); i++) {
      float distance = MapsUtil.distanceBetween(MapsUtil.toCoordinate(coordinates.get(i)), currentVehicleLocation);
      if (distance < shortestDistance || i == 0) {
        shortestDistanceIndex = i;
        shortestDistance = distance;
      }
    }

    // Example: points A, B, C, D with the vehicle closest to C (index 2) give travelled A, B and
    // remaining C, D.
    for (int i = 0; i < coordinates.size(); i++) {
      LatLng latLng = coordinates.get(i);
      if (shortestDistanceIndex > i) {
        travelledRoutePathPoints.add(latLng);
      } else {
        remainingTripPathPoints.add(latLng);
      }
    }

    // The vehicle position ends the travelled part and begins the remaining one, so the two lines
    // meet at the vehicle: A, B, V and V, C, D. When the closest point is the first one, nothing
    // counts as travelled: no travelled line is drawn, and the remaining line starts at the first
    // point rather than at the vehicle.
    if (!travelledRoutePathPoints.isEmpty()) {
      LatLng vehicleLatLng = new LatLng(currentVehicleLocation.latitude(),
          currentVehicleLocation.longitude());
      travelledRoutePathPoints.add(vehicleLatLng);
      remainingTripPathPoints.add(0, vehicleLatLng);

      Polyline passedRoutePolyline = markerFactory.createTripRoutePolyline(travelledRoutePathPoints, true);
      routePolylines.add(passedRoutePolyline);
    }
    // An empty route reaches this line with both lists empty, and a polyline is still created from
    // no points.
    Polyline tripPolyline = markerFactory.createTripRoutePolyline(remainingTripPathPoints, false);
    routePolylines.add(tripPolyline);
  }

  private void onPolylineComplete(BookingLocation.Type forType) {
    setShowSelectedCoordinateWithAnimation(forType, true);
  }

  //region Show/hide markers
  public void setShowCoordinateMarker(BookingLocation.Type type, boolean shouldBeVisible) {
    // Callers must make sure a marker of this type exists; otherwise get returns null here.
    Marker marker = coordinateMarkers.get(type);
    marker.setVisible(shouldBeVisible);
  }

  public void setShowLocationMarker(BookingLocation.Type type, boolean shouldBeVisible) {
    Marker marker = locationMarkers.get(type);
    marker.setVisible(shouldBeVisible);
  }

  /**
   * Animate the coordinate marker scales up/down for selected/unselected
   * @param type marker type
   * @param selectMarker if <code>true</code> it scales up to marker selected
   */
  public void setShowSelectedCoordinateWithAnimation(BookingLocation.Type type, boolean selectMarker) {
    // Each frame builds a new scaled marker from the current one and swaps it into
    // coordinateMarkers, so the Marker object for the type changes on every frame and should not
    // be held elsewhere during the animation.
    ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
    anim.setDuration(ANIMATION_DURATION_DRAW_SELECTION_MARKER_MILLIS);
    anim.setInterpolator(new LinearInterpolator());
    anim.addUpdateListener(animation -> {
      if (!hasCoordinateMarker(type)) {
        animation.cancel();
        return;
      }
      float scale = animation.getAnimatedFraction();
      if (!selectMarker) {
        // Deselecting runs the scale backwards, e.g. a fraction of 0.25 gives a scale of 0.75.
        scale = 1 - scale;
      }

      Marker newMarker = markerFactory.createScaledCoordinateMarker(type, coordinateMarkers.get(type), scale);
      // The old marker stays on the map while it is passed to the factory and is removed only
      // afterwards.
      coordinateMarkers.get(type).remove();
      coordinateMarkers.remove(type);
      coordinateMarkers.put(type, newMarker);
    });
    anim.start();
  }
  //endregion

  /**
   * Move and show location marker of the given type
   * @param type of marker to show
   * @param toLatLng location where to move the marker
   */
  void moveLocationMarkerTo(BookingLocation.Type type, @Nonnull LatLng toLatLng) {
    if (!hasLocationMarker(type)) {
      return;
    }
    // Jumps at once to the new position, with no animation.
    locationMarkers.get(type).setPosition(toLatLng);
    setShowLocationMarker(type, true);
  }

  void animateLocationMarkerTo(BookingLocation.Type markerType, Coordinate toCoordinate) {
    if (!hasLocationMarker(markerType)) {
      return;
    }

    Animator animator = animators.get(markerType);
    // Android's cancel also calls onAnimationEnd, so the earlier animator first snaps the marker
    // to its own target; the new animation below then reads its start position from there.
    if (animator != null && animator.isStarted()) {
      animator.cancel();
    }

    final Marker marker = locationMarkers.get(markerType);
    final Coordinate target = Preconditions.checkNotNull(toCoordinate);
    // The end value is a LatLng too, the type the evaluator and the update listener work in.
    ValueAnimator valueAnimator = ValueAnimator.ofObject(new LatLngTypeEvaluator(),
        marker.getPosition(),
        MapsUtil.toLatLng(target)
    );
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Sets the exact target when the animation finishes, and also when it is cancelled, since
        // cancel reports the end as well.
        marker.setPosition(MapsUtil.toLatLng(target));
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
    // On each frame the marker is placed at the evaluator's blend of start and target, eased by
    // the decelerate interpolator.
    valueAnimator.addUpdateListener(animation ->
        marker.setPosition((LatLng) animation.getAnimatedValue()));

    // Stored so a later move or removeMarkersOfType can cancel it.
    animators.put(markerType, valueAnimator);
    valueAnimator.start();
    // The marker is shown as soon as the move starts, not when it ends.
    setShowLocationMarker(markerType, true);
  }


  @Nullable
  public Coordinate removeMarkersOfType(BookingLocation.Type type) {
    // Returns the removed marker's position, or null when the type had no markers. If both markers
    // exist, the location marker's position is returned, since it is read second.
    Coordinate removedMarkerCoordinate = null;
    // Remove coordinate marker
    Marker marker = coordinateMarkers.remove(type);
    if (marker != null) {
      LatLng position = marker.getPosition();
      removedMarkerCoordinate = Coordinate.create(position.latitude, position.longitude);
      marker.remove();
    }

    // Remove location marker
    marker = locationMarkers.remove(type);
    if (marker != null) {
      LatLng position = marker.getPosition();
      removedMarkerCoordinate = Coordinate.create(position.latitude, position.longitude);
      marker.remove();
    }

    Polyline polyline = markerPolylines.remove(type);
    if (polyline != null) {
      polyline.remove();
    }
    // Clean animation
    Animator animator = animators.remove(type);
    if (animator != null) {
      animator.cancel();
    }
    return removedMarkerCoordinate;
  }




  public boolean hasCoordinateMarker(BookingLocation.Type type) {
    return coordinateMarkers.containsKey(type);
  }

  public boolean hasLocationMarker(BookingLocation.Type type) {
    return locationMarkers.containsKey(type);
  }

  /**
   * Requires a location marker of this type; check hasLocationMarker first.
   */
  public LatLng getLocationMarkerPosition(BookingLocation.Type type) {
    return locationMarkers.get(type).getPosition();
  }

  /**
   * Remove all map gui elements associated with moving coordinates/markers
   * and stops animation.
   */
  public void clearCoordinatesMarkersAndPolyLines() {
    // Clean marker lines
    for (Polyline polyline : markerPolylines.values()) {
      // Only connecting lines, coordinate markers and the line animator are cleared; location
      // markers, route polylines and happy hour polygons stay on the map.
      polyline.remove();
    }
    markerPolylines.clear();

    // Clean coordinate markers
    for (Marker marker : coordinateMarkers.values()) {
      marker.remove();
    }
    coordinateMarkers.clear();

    // Stop polyline animation
    if (polylineAnimator != null) {
      // A scale animation that is still running stops at its next frame, because
      // hasCoordinateMarker is now false for every type.
      polylineAnimator.cancel();
      polylineAnimator = null;
    }
  }

  public void clearRoutePolylines() {
    for (Polyline routePolyline : routePolylines) {
      // Removes every route polyline, both the travelled and the untravelled parts.
      routePolyline.remove();
    }
    routePolylines.clear();
  }

  /**
   * Interpolates linearly between two LatLng positions.
   */
  private static class LatLngTypeEvaluator implements TypeEvaluator<LatLng> {
    @Override
    public LatLng evaluate(float fraction, LatLng start, LatLng end) {
      // A linear blend of the raw degrees, e.g. a fraction of 0.5 between longitudes 10 and 20
      // gives 15.
      double latitude = start.latitude * (1.0 - fraction) + end.latitude * fraction;
      double longitude = start.longitude * (1.0 - fraction) + end.longitude * fraction;
      return new LatLng(latitude, longitude);
    }
  }

  void drawHappyHourArea(@Nonnull List<Coordinate> coordinates) {
    // Each call adds another polygon; earlier ones stay until clearHappyHourZone is called.
    happyHourPolygons.add(markerFactory.createHappyHourZone(MapsUtil.toLatLngs(coordinates)));
  }

  void clearHappyHourZone() {
    if (happyHourPolygons.isEmpty()) {
      return;
    }
    for (Polygon polygon : happyHourPolygons) {
      polygon.remove();
    }
    happyHourPolygons.clear();
  }

}
