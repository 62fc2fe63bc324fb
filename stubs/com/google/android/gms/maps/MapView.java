// Stand-in for com.google.android.gms.maps.MapView (play-services-maps), which renders through
// Google Play services: a view that owns a stand-in GoogleMap, draws its shapes and markers on a
// plain background, and turns a drag into a pan (when scroll gestures are on) and a tap into a
// click.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {

    private static final int LAND_COLOUR = 0xFFE8EFE0;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
    }

    /**
     * Empty here. The real MapView must get this call, and the other lifecycle calls passed on,
     * before it shows a map, while this one has its map from the constructor on.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The map is handed over on the main thread after the call, like the real one.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    GoogleMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are read here. The real map also zooms, rotates and tilts
        // by gesture, and a fling carries a pan on.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && map.getUiSettings().isScrollGesturesEnabled()
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.gestureStarted();
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.gestureEnded();
                } else {
                    map.tap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.gestureEnded();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every map type but none gets the same flat colour instead of map tiles, and polygons are
        // drawn as outlines only, with no fill, unlike the real map.
        if (map.getMapType() != GoogleMap.MAP_TYPE_NONE) {
            canvas.drawColor(LAND_COLOUR);
        }
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polygon polygon : map.getPolygons()) {
            if (polygon.isVisible()) {
                paint.setColor(polygon.getStrokeColor());
                paint.setStrokeWidth(polygon.getStrokeWidth());
                canvas.drawPath(path(projection, polygon.getPoints(), true), paint);
            }
        }
        for (Polyline polyline : map.getPolylines()) {
            if (polyline.isVisible()) {
                paint.setColor(polyline.getColor());
                paint.setStrokeWidth(polyline.getWidth());
                canvas.drawPath(path(projection, polyline.getPoints(), false), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        List<Marker> markers = new ArrayList<>(map.getMarkers());
        Collections.sort(markers, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker marker : markers) {
            // A marker with no icon is skipped here, where the real map shows its default pin.
            if (!marker.isVisible() || marker.getIcon() == null) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.getPosition());
            int width = marker.getIcon().getBitmap().getWidth();
            int height = marker.getIcon().getBitmap().getHeight();
            canvas.save();
            canvas.rotate(marker.getRotation(), point.x, point.y);
            paint.setAlpha(Math.round(marker.getAlpha() * 255));
            canvas.drawBitmap(marker.getIcon().getBitmap(),
                    point.x - marker.getAnchorU() * width, point.y - marker.getAnchorV() * height, paint);
            canvas.restore();
        }
        paint.setAlpha(255);
        paint.setColor(Color.BLACK);
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }
}
