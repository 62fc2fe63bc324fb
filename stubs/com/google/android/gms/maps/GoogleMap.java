// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps), whose real class is a
// front for a Google Play services map: this one keeps the camera, padding, markers, polylines and
// polygons itself, moves and animates the camera, and calls the code's camera, click and marker
// listeners the way the real map does (move started with its reason, moves, idle). MapView draws it
// and turns touches into pans and taps.
package com.google.android.gms.maps;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    /**
     * Every camera update is clamped to these fixed zoom bounds, while the real map's minimum and
     * maximum zoom vary with the map type and the place shown.
     */
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;
    private static final long ANIMATION_MILLIS = 300;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final int[] padding = new int[4];

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    private ValueAnimator animator;
    private CancelableCallback animationCallback;

    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    // region Camera

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition position = update.resolve(this);
        cancelAnimation();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        setCamera(position);
        notifyIdle();
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * Animates from the current camera to the update's in a short time on the main thread. A new
     * move or animation, or stopAnimation, cancels the running one (its callback gets onCancel).
     */
    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition to = update.resolve(this);
        cancelAnimation();
        CameraPosition from = cameraPosition;
        float density = getDensity();
        PointF fromPoint = Projection.worldPoint(from.target, 0, density);
        PointF toPoint = Projection.worldPoint(to.target, 0, density);

        // An animation the app asks for is the developer's (REASON_API_ANIMATION is for the map's
        // own buttons, which this map does not have).
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        animationCallback = callback;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        animator = valueAnimator;
        valueAnimator.setDuration(ANIMATION_MILLIS);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            LatLng target = Projection.fromWorldPoint(fromPoint.x + (toPoint.x - fromPoint.x) * f,
                    fromPoint.y + (toPoint.y - fromPoint.y) * f, 0, density);
            setCamera(new CameraPosition(target, from.zoom + (to.zoom - from.zoom) * f, 0, 0));
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || animator != animation) {
                    return;
                }
                animator = null;
                CancelableCallback finished = animationCallback;
                animationCallback = null;
                setCamera(to);
                if (finished != null) {
                    finished.onFinish();
                }
                notifyIdle();
            }
        });
        valueAnimator.start();
    }

    public final void stopAnimation() {
        cancelAnimation();
    }

    private void cancelAnimation() {
        ValueAnimator running = animator;
        if (running == null) {
            return;
        }
        animator = null;
        CancelableCallback cancelled = animationCallback;
        animationCallback = null;
        running.cancel();
        if (cancelled != null) {
            cancelled.onCancel();
        }
        notifyIdle();
    }

    /**
     * A pan by the user: moves the camera so the map follows the finger by (dx, dy) pixels.
     */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        android.graphics.Point centre = projection.toScreenLocation(cameraPosition.target);
        LatLng target = projection.fromScreenLocation(
                new android.graphics.Point(Math.round(centre.x - dx), Math.round(centre.y - dy)));
        setCamera(new CameraPosition(target, cameraPosition.zoom, 0, 0));
    }

    void gestureStarted() {
        cancelAnimation();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    void gestureEnded() {
        notifyIdle();
    }

    private void setCamera(CameraPosition position) {
        cameraPosition = position;
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        view.invalidate();
    }

    private void notifyMoveStarted(int reason) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void notifyIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public final Projection getProjection() {
        return new Projection(cameraPosition.target, cameraPosition.zoom, getDensity(), getWidth(), getHeight(), padding.clone());
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    int[] getPadding() {
        return padding.clone();
    }

    int getWidth() {
        return view.getWidth();
    }

    int getHeight() {
        return view.getHeight();
    }

    float getDensity() {
        return view.getResources().getDisplayMetrics().density;
    }

    // endregion

    // region Shapes

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::onShapeChanged, markers::remove);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this::onShapeChanged, polylines::remove);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, this::onShapeChanged, polygons::remove);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    public final void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        for (Polygon polygon : new ArrayList<>(polygons)) {
            polygon.remove();
        }
    }

    private void onShapeChanged() {
        view.postInvalidate();
    }

    List<Marker> getMarkers() {
        return markers;
    }

    List<Polyline> getPolylines() {
        return polylines;
    }

    List<Polygon> getPolygons() {
        return polygons;
    }

    // endregion

    // region Settings

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    /**
     * Like the real map, the my-location layer needs a location permission.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        if (view.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // endregion

    // region Listeners

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    // Kept for the collections of android-maps-utils, which register them; this map has no info
    // windows, drags, or clicks on shapes.
    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public final void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
    }

    public final void setOnPolygonClickListener(OnPolygonClickListener listener) {
    }

    /**
     * A tap: the topmost visible marker under it gets the marker listener, else the map listener.
     */
    void tap(float x, float y) {
        Projection projection = getProjection();
        // The newest-added marker is tested first and the first visible hit wins, so which marker
        // is on top depends only on the order they were added, not on any z-index as in the real
        // map.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && marker.contains(projection, x, y)) {
                if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
                    return;
                }
                // Unlike the real map, a marker hit whose listener is missing or returns false
                // neither centres the camera on the marker nor opens an info window. The tap then
                // falls through to the map click listener, which the real map does not call for a
                // tap that a marker handled.
                break;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new android.graphics.Point(Math.round(x), Math.round(y))));
        }
    }

    // endregion

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }
}
