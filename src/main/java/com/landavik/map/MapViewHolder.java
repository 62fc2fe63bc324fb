package com.landavik.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.landavik.R;
import com.landavik.booking.BookingLocation;
import com.landavik.error.Inform;
import com.landavik.location.Coordinate;
import com.landavik.util.MapsUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import io.reactivex.Completable;
import io.reactivex.subjects.CompletableSubject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import timber.log.Timber;

/**
 * Will hold the activities responsibility towards Google Map View.
 */
public class MapViewHolder {
    private static final float EPSILON = 0.0001f;
    public static final float DEFAULT_ZOOM = 15;
    public static final float MY_POSITION_ZOOM = 17;
    private static final float MINIMUM_SELECTION_MARKER_DISTANCE_METERS = 10;
    private static final float MINIMUM_NARROW_ZOOM_DISTANCE_METERS = 100;
    private static final float MIN_ZOOM_LEVEL_TO_CLUSTER = 14;
    public static final float MIN_ZOOM_LEVEL_TO_SHOW_CURRENT_LOCATION = 13;

    public static final Coordinate SWEDEN_SOUTHWEST = Coordinate.create(50.0D, 2.5D);
    public static final Coordinate SWEDEN_NORTHEAST = Coordinate.create(68.0D, 27.6D);

    public static final Coordinate FINLAND_SOUTHWEST = Coordinate.create(57.0D, 15.0D);
    public static final Coordinate FINLAND_NORTHEAST = Coordinate.create(70.0D, 38.0D);

    private final FixedZoomMapFragment mapFragment;
    private GoogleMap map;
    private final Context context;

    private final GoogleCameraListener googleMoveListener = new GoogleCameraListener();
    private boolean userInteractionEnabled = true;

    @Nullable
    private CompletableSubject cameraAnimationSubject;
    private final MapPadding mapPadding = new MapPadding();

    private MarkerFactory markerFactory;
    private ClusterManager<CarClusterItem> clusterManager;
    private MapLocationMarkersHandler mapLocationMarkersHandler;
    private List<CarClusterItem> clusterItems = new ArrayList<>();

    /**
     * Creates a map view holder
     *
     * @param context      android context
     * @param googleMap    map object that the holder will handle
     * @param mapFragment  {@link FixedZoomMapFragment} from which the map is created
     * @param mapTopMargin the padding in pixels in the top of the layout of the map
     */
    public MapViewHolder(Context context, GoogleMap googleMap, FixedZoomMapFragment mapFragment, int mapTopMargin) {
        // The top margin applies to both the regular padding and the show-area padding. The other
        // show-area sides come from the grid dimensions.
        mapPadding.setPaddingTop(mapTopMargin);
        mapPadding.setShowAreaPaddingTop(mapTopMargin);
        mapPadding.setShowAreaPaddingBottom(context.getResources().getDimensionPixelSize(R.dimen.grid_4x));
        mapPadding.setShowAreaPaddingLeft(context.getResources().getDimensionPixelSize(R.dimen.grid_6x));
        mapPadding.setShowAreaPaddingRight(context.getResources().getDimensionPixelSize(R.dimen.grid_6x));

        this.context = context;
        this.mapFragment = mapFragment;

        setMap(googleMap);
    }

    /**
     * Creates a map view holder
     *
     * @param context     android context
     * @param googleMap   map object that the holder will handle
     * @param mapFragment {@link FixedZoomMapFragment} from which the map is created
     */
    public MapViewHolder(Context context, GoogleMap googleMap, FixedZoomMapFragment mapFragment) {
        // Default top margin is 88 dp converted to pixels. For example, at density 2.0 it is 176
        // px. The cast truncates fractions.
        this(context, googleMap, mapFragment, (int) (88 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Handle the idle event thrown when the Google Map View has stopped panning and zooming.
     */
    public boolean handleMapViewCameraIdle() {
        // A pending subject means an animation started by disableAndAnimateCamera has now settled.
        // Returns true only in that case, so callers can tell an animated stop from a user pan.
        if (cameraAnimationSubject != null) {
            cameraAnimationSubject.onComplete();
            cameraAnimationSubject = null;
            return true;
        }
        return false;
    }

    /**
     * Will verify if the map camera currently is in a moving state
     *
     * @return true if the camera is moving.
     */
    private boolean isAnimatingCamera() {
        return cameraAnimationSubject != null && !cameraAnimationSubject.hasComplete();
    }

    private void setMap(GoogleMap googleMap) {
        this.map = googleMap;

        MarkerManager markerManager = new MarkerManager(map);
        PolylineManager polyLineManager = new PolylineManager(map);
        PolygonManager polygonManager = new PolygonManager(map);
        markerFactory = new MarkerFactory(context, markerManager, polyLineManager, polygonManager);

        clusterManager = new ClusterManager<>(context, map, markerManager);
        CarClusterRenderer clusterRenderer = new CarClusterRenderer(context, map, clusterManager);
        clusterManager.setRenderer(clusterRenderer);
        // Returning true consumes the click, so the map's default click handling does not run for
        // clusters or cars.
        clusterManager.setOnClusterClickListener(cluster -> true);
        clusterManager.setOnClusterItemClickListener(item -> true);

        UiSettings settings = map.getUiSettings();
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setIndoorLevelPickerEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomGesturesEnabled(false);

        map.setOnCameraMoveStartedListener(googleMoveListener);
        map.setOnCameraIdleListener(googleMoveListener);
        map.setOnCameraMoveListener(googleMoveListener);

        // When the map is replaced, markers held by the old handler are moved onto the new one.
        // This way location markers survive setMap.
        MapLocationMarkersHandler previousHandler = mapLocationMarkersHandler;
        mapLocationMarkersHandler = new MapLocationMarkersHandler(markerFactory);

        if (previousHandler != null) {

            // Clears the old handler's coordinate marker before its location markers are taken
            // over.
            previousHandler.setCoordinateMarker(BookingLocation.Type.NO_TYPE, null, false);

            for (BookingLocation.Type type : BookingLocation.Type.values()) {
                // removeMarkersOfType returns the coordinate the removed marker had, or null when
                // there was no marker of that type.
                Coordinate coordinate = previousHandler.removeMarkersOfType(type);

                if (coordinate != null) {
                    mapLocationMarkersHandler.setLocationMarker(type, coordinate, false);
                    mapLocationMarkersHandler.animateLocationMarkerTo(type, coordinate);
                }
            }
        }
    }

    private boolean hasMyLocationPermission() {
        // Either fine or coarse location permission is enough.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Will enable or disable the my location layer.
     *
     * @param enabled the state of the my location layer.
     */
    public void setShowMyLocation(boolean enabled) {
        // Without location permission the call is skipped entirely, because setMyLocationEnabled
        // would throw a SecurityException.
        if (!hasMyLocationPermission()) {
            return;
        }

        map.setMyLocationEnabled(enabled);
    }

    /**
     * Will enable or disable the possibility for the user to pan and zoom the map
     *
     * @param enabled true to enable, false to disable
     */
    public void setEnableUserInteraction(boolean enabled) {
        userInteractionEnabled = enabled;
        mapFragment.enableUserInteraction(enabled);
    }

    /**
     * Check if user interaction with map is enabled.
     *
     * @return true if user interaction with map is enabled
     */
    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    /**
     * Will zoom and center the map camera to the area described by the southwest and northeast coordinates.
     *
     * @param southWest bottom corner of the area
     * @param northEast top corner of the area
     */
    public void moveCameraToArea(@Nonnull Coordinate southWest, Coordinate northEast) {
        moveCameraToArea(southWest.latitude(), southWest.longitude(),
                northEast.latitude(), northEast.longitude());
    }

    // Moves the camera to the given area
    private void moveCameraToArea(double swLatitude, double swLongitude, double neLatitude,
                                  double neLongitude) {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(swLatitude, swLongitude))
                .include(new LatLng(neLatitude, neLongitude))
                .build();
        if (map != null) {
            // A bounds padding of 0 still honours the map's current padding. With no map the call
            // is a no-op.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        }
    }

    /**
     * Will zoom to the area in the list of coordinates provided.
     *
     * @param coordinates list of coordinates that describes an aera.
     */
    public void zoomCameraToArea(@Nonnull List<Coordinate> coordinates) {
        // Errors such as "Already animating" or "Cancelled" are ignored here, so a rejected zoom
        // does nothing.
        zoomCameraToAreaCompletable(coordinates).subscribe(Inform::noOp, Inform::ignoreError);
    }

    /**
     * Will set a list of coordinates and return a completable when the animation is complete
     *
     * @param coordinates list of coordinates that describes an area
     * @return completable that completes when the zoom animation is done.
     */
    public Completable zoomCameraToAreaCompletable(@Nonnull List<Coordinate> coordinates) {
        if (coordinates.isEmpty()) {
            // LatLngBounds.Builder.build throws when nothing was included, so an empty list
            // completes here without moving the camera.
            return Completable.complete();
        }

        LatLngBounds mapBounds = getLatLngBounds(coordinates);
        CameraUpdate cameraUpdate;
        // A very small area would zoom the bounds fit in as far as it can go. Below 100 m across,
        // the camera is centered at MY_POSITION_ZOOM instead. For example, a single coordinate
        // gives a distance of 0 and zoom 17.
        if (MapsUtil.distanceBetween(mapBounds.northeast, mapBounds.southwest) < MINIMUM_NARROW_ZOOM_DISTANCE_METERS) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(mapBounds.getCenter(), MY_POSITION_ZOOM);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(mapBounds, 0);
        }

        // The show-area padding is applied only around the call that starts the animation. The
        // regular padding is restored right after the call returns, not when the animation
        // finishes.
        mapPadding.pushShowAreaPadding(map);
        Completable completable = disableAndAnimateCamera(cameraUpdate);
        mapPadding.popShowAreaPadding(map);
        return completable;
    }

    /**
     * Will move the camera to the area described by the list of coordinates
     *
     * @param coordinates the area where the camera should move
     */
    public void moveCameraToArea(@Nonnull List<Coordinate> coordinates) {
        // An empty list leaves the camera unchanged, for the same reason build would throw on no
        // points.
        if (coordinates.size() == 0) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Coordinate coordinate : coordinates) {
            builder.include(new LatLng(coordinate.latitude(), coordinate.longitude()));
        }
        LatLngBounds mapsBounds = builder.build();

        CameraUpdate cameraUpdate;
        if (MapsUtil.distanceBetween(mapsBounds.northeast, mapsBounds.southwest) < MINIMUM_NARROW_ZOOM_DISTANCE_METERS) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(mapsBounds.getCenter(), MY_POSITION_ZOOM);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(mapsBounds, 0);
        }

        mapPadding.pushShowAreaPadding(map);
        map.moveCamera(cameraUpdate);
        mapPadding.popShowAreaPadding(map);
    }

    /**
     * Will move the camera immediately to the given position with the provided zoom level.
     *
     * @param coord     position to move the camera to
     * @param zoomLevel zoom level of the camera
     */
    public void setToPosition(@Nonnull Coordinate coord, float zoomLevel) {
        LatLng latLng = new LatLng(coord.latitude(), coord.longitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    /**
     * Will zoom to the provided position and zoom level.
     *
     * @param coord     position where the map should be centered
     * @param zoomLevel zoom level of the map
     */
    public @Nonnull
    Completable zoomToPosition(@Nonnull Coordinate coord, float zoomLevel) {
        LatLng latLng = new LatLng(coord.latitude(), coord.longitude());
        float currentZoom = map.getCameraPosition().zoom;

        // The zoom is compared within EPSILON, so float rounding of the camera zoom still counts
        // as equal. The position must match exactly through Coordinate.equals.
        if (currentPosition().equals(coord) && currentZoom <= zoomLevel + EPSILON && currentZoom >= zoomLevel - EPSILON) {
            return Completable.complete();
        }

        return disableAndAnimateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    /**
     * Will zoom to the provided location marker coordinate and zoom level.
     *
     * @param type type of marker to zoom to
     * @return completable that is completed when the map has moved to the desired area
     */
    public Completable zoomToLocationMarker(BookingLocation.Type type) {
        if (mapLocationMarkersHandler == null) {
            return Completable.complete();
        }
        if (!mapLocationMarkersHandler.hasLocationMarker(type)) {
            // A missing marker is logged as an error but still yields a completed Completable, so
            // callers are not failed.
            Timber.e(new IllegalStateException("Missing marker for type " + type));
            return Completable.complete();
        }
        return disableAndAnimateCamera(CameraUpdateFactory.newLatLngZoom(mapLocationMarkersHandler.getLocationMarkerPosition(type), MapViewHolder.DEFAULT_ZOOM));
    }

    /**
     * Will zoom to the selected marker location types defined in {@link BookingLocation.Type} .
     *
     * @param types types of markers to be included in the zoom area.
     */
    public void zoomToLocationMarkers(BookingLocation.Type... types) {
        ArrayList<Coordinate> list = new ArrayList<>();

        for (BookingLocation.Type type : types) {
            if (mapLocationMarkersHandler != null && mapLocationMarkersHandler.hasLocationMarker(type)) {
                LatLng latLng = mapLocationMarkersHandler.getLocationMarkerPosition(type);
                // A marker with a latitude or longitude of exactly 0 is left out of the zoom area.
                // If no marker qualifies, the list is empty and zoomCameraToArea does nothing.
                if (latLng.latitude != 0 && latLng.longitude != 0) {
                    list.add(MapsUtil.toCoordinate(latLng));
                }
            }
        }

        zoomCameraToArea(list);
    }

    private Completable disableAndAnimateCamera(@Nonnull CameraUpdate cameraUpdate) {
        // Only one animation may be in flight. A second request fails at once rather than
        // replacing the subject that the first caller is waiting on.
        if (isAnimatingCamera()) {
            return Completable.error(new Exception("Already animating"));
        }

        cameraAnimationSubject = CompletableSubject.create();
        mapFragment.enableUserInteraction(false);
        // Keep a local reference so that onCancel fails the subject of this particular animation.
        // By then the field may already point to a newer subject or have been cleared.
        CompletableSubject animationSubject = cameraAnimationSubject;
        map.animateCamera(cameraUpdate, new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
                setEnableUserInteraction(isUserInteractionEnabled());
                animationSubject.onError(new Exception("Cancelled"));
                // Clearing the field lets the next disableAndAnimateCamera call start straight
                // away instead of failing with "Already animating".
                cameraAnimationSubject = null;
            }

            @Override
            public void onFinish() {
            }
        });
        // disableAndAnimateCamera turns fragment interaction off without touching
        // userInteractionEnabled. Once the animation completes, the stored flag is re-applied; if
        // the animation is cancelled, onCancel re-applies it before the chain errors.
        return cameraAnimationSubject.andThen(Completable.fromAction(() -> setEnableUserInteraction(isUserInteractionEnabled())));
    }

    /**
     * Will stop the animation in the map view, if there is one in progress.
     */
    public void stopAnimation() {
        map.stopAnimation();
    }

    /**
     * Will provide the position where the camera is centered.
     *
     * @return coordinate of the center of the Google Map View camera.
     */
    public Coordinate currentPosition() {
        if (map != null && map.getCameraPosition() != null) {
            LatLng centerLocation = map.getCameraPosition().target;
            return Coordinate.create(centerLocation.latitude, centerLocation.longitude);
        }
        // Returned when there is no map or no camera position yet, so callers never get null here.
        return Coordinate.EMPTY;
    }

    /**
     * Will animate the location marker of the given type to the provided position.
     *
     * @param type       the location marker type to move
     * @param coordinate the position the marker should move to
     */
    public void moveLocationMarker(BookingLocation.Type type, @Nonnull Coordinate coordinate) {
        if (mapLocationMarkersHandler != null) {
            mapLocationMarkersHandler.animateLocationMarkerTo(type, coordinate);
        }
    }

    /**
     * Will register a listener that fires when the camera has stopped moving.
     *
     * @param listener callback when map has stopped moving
     */
    public void registerMoveListener(MapViewMoveListener listener) {
        googleMoveListener.setMoveListenerWhenIdle(listener);
    }

    /**
     * Will unregister move listener from  the map views camera.
     * If no listener is registered then this method will do nothing.
     */
    public void unregisterMoveListener() {
        googleMoveListener.setMoveListenerWhenIdle(null);
    }

    /**
     * Will set or update a location marker at the provided position.
     *
     * @param type     location marker that you want to set
     * @param location the point where the location marker should be placed
     */
    public void setLocationMarker(BookingLocation.Type type, Coordinate location) {
        if (mapLocationMarkersHandler != null) {
            mapLocationMarkersHandler.removeMarkersOfType(type);
            // Any existing marker of this type is removed first, so one type never has two
            // markers.
            mapLocationMarkersHandler.setLocationMarker(type, location, true);
        }
    }

    /**
     * Will remove all markers for a specified marker type.
     *
     * @param type the marker type that will be removed.
     */
    public void removeMarkersOfType(BookingLocation.Type type) {
        if (mapLocationMarkersHandler != null) {
            mapLocationMarkersHandler.removeMarkersOfType(type);
        }
    }

    /**
     * Selects a point for the coordinate marker on the map. If the camera center is close enough the marker will be removed.
     * Can also create a poly line to the current camera position.
     *
     * @param type          marker type for the selected position.
     * @param point         the geographical coordinate for the selected point.
     * @param showPolyLines true to draw a poly line to the current position
     */
    public void setSelectedCoordinateMarker(@Nonnull
                                                    BookingLocation.Type type, Coordinate point, boolean showPolyLines) {
        if (mapLocationMarkersHandler == null) {
            return;
        }

        // Within 10 m of the camera center, the selected point is treated as the center itself,
        // and the coordinate markers and lines are cleared.
        if (getDistanceToCurrentPosition(point) > MINIMUM_SELECTION_MARKER_DISTANCE_METERS) {
            if (showPolyLines) {
                mapLocationMarkersHandler.setCoordinateMarker(type, point, false);
                mapLocationMarkersHandler.drawPolylineToCoordinateMarker(type, currentPosition());

            } else {
                mapLocationMarkersHandler.setCoordinateMarker(type, point, true);
            }

        } else {
            mapLocationMarkersHandler.clearCoordinatesMarkersAndPolyLines();
        }
    }

    /**
     * Check if the specified location marker exists.
     *
     * @param type the location marker marker type.
     * @return true if the specified location marker exists, otherwise false.
     */
    public boolean hasLocationMarker(BookingLocation.Type type) {
        return mapLocationMarkersHandler != null && mapLocationMarkersHandler.hasLocationMarker(type);
    }

    public MarkerFactory getMarkerFactory() {
        return markerFactory;
    }

    public void addLineToSelectedCoordinate(BookingLocation.Type type) {
        if (mapLocationMarkersHandler != null) {
            mapLocationMarkersHandler.drawPolylineToCoordinateMarker(type, currentPosition());
        }
    }

    public void clearCoordinateMarkers() {
        if (mapLocationMarkersHandler != null) {
            mapLocationMarkersHandler.clearCoordinatesMarkersAndPolyLines();
        }
    }

    public int currentMapBottomPadding() {
        return mapPadding.bottom;
    }

    /**
     * Will set how much padding there is in the bottom of the map view.
     * Use this when you need to manage ui items placed in the bottom of the map.
     *
     * @param mapBottomPadding how many pixels that are measured from the bottom of the map object
     */
    public void setMapBottomPadding(int mapBottomPadding) {
        mapPadding.setPaddingBottom(mapBottomPadding);
        // The new bottom padding is applied at once, but only when a map exists.
        mapPadding.apply(map);
    }

    /**
     * Will set how much padding there is in the bottom of the map view when the aria of the map should be visible.
     * Use this when you need to manage ui items placed in the bottom of the map.
     *
     * @param mapBottomPadding how many pixels that are measured from the bottom of the map object
     */
    public boolean setShowAreaMapBottomPadding(int mapBottomPadding) {
        return mapPadding.setShowAreaOverlayPaddingBottom(mapBottomPadding);
    }

    /**
     * Will set how much padding there is in the bottom of the map view when the aria of the map should be visible.
     * Use this when you need to manage ui items placed in the bottom of the map.
     *
     * @param mapBottomPaddingDp how many dp that are measured from the bottom of the map object
     */
    public boolean setShowAreaMapBottomPaddingDp(int mapBottomPaddingDp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, truncating. For example, 30 dp at density 1.5 gives 45 px.
        int mapBottomPadding = (int) (mapBottomPaddingDp * scale);
        return setShowAreaMapBottomPadding(mapBottomPadding);
    }

    // Calculates the corresponding distance in meters to current position
    private float getDistanceToCurrentPosition(Coordinate point) {
        Coordinate current = currentPosition();
        if (current != null && point != null) {
            return MapsUtil.distanceBetween(point, current);
        } else {
            // With a null point this returns 0, which makes setSelectedCoordinateMarker clear the
            // markers rather than place one.
            return 0;
        }
    }

    private LatLngBounds getLatLngBounds(List<Coordinate> coordinates) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Coordinate point : coordinates) {
            builder.include(new LatLng(point.latitude(), point.longitude()));
        }
        return builder.build();
    }

    /**
     * Draws a trip's route, split at the point nearest the vehicle when its position is given.
     *
     * @param polyline        the route points
     * @param vehicleLocation the vehicle's position, or null
     */
    public void showTripRoute(List<Coordinate> polyline,
                              @Nullable Coordinate vehicleLocation) {
        if (mapLocationMarkersHandler != null) {
            // The old route is cleared before drawing, so repeated calls replace the route rather
            // than stacking it.
            mapLocationMarkersHandler.clearRoutePolylines();
            mapLocationMarkersHandler.drawTripRoute(polyline, vehicleLocation);
        }
    }

    /**
     * Will provide the current zoom level of the map view.
     *
     * @return current zoom level of the map camera.
     */
    public float getMapZoomLevel() {
        return map.getCameraPosition().zoom;
    }

    /**
     * Verifies if the current zoom level is within the minimum zoom level
     *
     * @return true if the zoom level is nearer than MIN_ZOOM_LEVEL_TO_SHOW_CURRENT_LOCATION
     */
    public boolean isWithinZoomLevel() {
        // Strictly greater than MIN_ZOOM_LEVEL_TO_SHOW_CURRENT_LOCATION, so exactly 13 returns
        // false.
        return getMapZoomLevel() > MIN_ZOOM_LEVEL_TO_SHOW_CURRENT_LOCATION;
    }

    public void clearRoutePolylines() {
        if (mapLocationMarkersHandler != null) {
            mapLocationMarkersHandler.clearRoutePolylines();
        }
    }

    /**
     * Will draw a happy hour zone(area) using a list of coordinates.
     *
     * @param zonePoints the points describing the zone
     */
    public void showHappyHourZone(@Nonnull List<Coordinate> zonePoints) {
        if (mapLocationMarkersHandler == null) {
            return;
        }
        mapLocationMarkersHandler.drawHappyHourArea(zonePoints);
    }

    /**
     * Will remove the drawn happy hour zone(area) that might be displayed.
     */
    public void hideHappyHourZone() {
        if (mapLocationMarkersHandler == null) {
            return;
        }
        mapLocationMarkersHandler.clearHappyHourZone();
    }

    /**
     * Will reset the car cluster manager
     */
    public void resetCarCluster() {
        clusterItems.clear();
        clusterManager.clearItems();
        clusterManager.cluster();
    }

    /**
     * Will the update the cluster items
     *
     * @param newItems new cluster items
     */
    public void updateCarClusterItems(List<CarClusterItem> newItems) {
        List<CarClusterItem> removeItems = new ArrayList<>();

        // Items no longer present in newItems are removed. Matching uses equals through
        // List.contains.
        for (CarClusterItem clusterItem : clusterItems) {
            if (newItems.contains(clusterItem)) {
                continue;
            }

            removeItems.add(clusterItem);
        }

        clusterManager.removeItems(removeItems);
        // The caller's list is kept by reference and used on later zoom changes.
        clusterItems = newItems;
        // All new items are handed to the manager again, including the ones kept from the previous
        // list.
        clusterManager.addItems(newItems);
    }

    /**
     * Handles cluster item refresh when the zoom changes
     */
    public void onZoomChanged() {
        // With no stored items there is nothing to hide or restore, so the manager is left
        // untouched.
        if (clusterItems.isEmpty()) {
            return;
        }
        // Below zoom 14 the car items are taken out of the manager so none are drawn. At 14 or
        // more they are added back from clusterItems.
        if (getMapZoomLevel() < MIN_ZOOM_LEVEL_TO_CLUSTER) {
            clusterManager.clearItems();

        } else {
            clusterManager.addItems(clusterItems);
        }

        clusterManager.cluster();
    }

    /**
     * Holds two padding sets: the regular padding applied to the map, and a show-area set used
     * only while fitting an area into view.
     */
    private static class MapPadding {
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        private int showAreaPaddingTop;
        private int showAreaPaddingBottom;
        private int showAreaPaddingLeft;
        private int showAreaPaddingRight;
        private int showAreaOverlayPadding;

        public void setPadding(int left, int right, int top, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        public void apply(GoogleMap map) {
            if (map != null) {
                // Note the argument order: GoogleMap.setPadding takes left, top, right, bottom.
                map.setPadding(left, top, right, bottom);
            }
        }

        public void pushShowAreaPadding(GoogleMap map) {
            map.setPadding(showAreaPaddingLeft, showAreaPaddingTop, showAreaPaddingRight,
                    showAreaPaddingBottom + showAreaOverlayPadding);
        }

        public void popShowAreaPadding(GoogleMap map) {
            // This restores the regular padding fields, not whatever padding was set before the
            // push. A padding set straight on the map in between would be lost.
            map.setPadding(left, top, right, bottom);
        }

        public void setShowAreaPaddingTop(int paddingTop) {
            this.showAreaPaddingTop = paddingTop;
        }

        public void setShowAreaPaddingBottom(int paddingBottom) {
            this.showAreaPaddingBottom = paddingBottom;
        }

        public void setShowAreaPaddingLeft(int paddingLeft) {
            this.showAreaPaddingLeft = paddingLeft;
        }

        public void setShowAreaPaddingRight(int paddingRight) {
            this.showAreaPaddingRight = paddingRight;
        }

        /**
         * Return true if value did not change
         */
        public boolean setShowAreaOverlayPaddingBottom(int paddingBottom) {
            // This value is added to showAreaPaddingBottom only while the show-area padding is
            // pushed.
            int oldValue = showAreaOverlayPadding;
            this.showAreaOverlayPadding = paddingBottom;
            // Returns true when the new value equals the old one, so callers can skip work when
            // nothing changed.
            return oldValue == paddingBottom;
        }

        public void setPaddingTop(int top) {
            this.top = top;
        }

        public void setPaddingBottom(int bottom) {
            this.bottom = bottom;
        }
    }
}
