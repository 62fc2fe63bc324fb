/*
 * Builds the map overlays for bookings: round-anchored location and coordinate markers, dashed
 * connector lines, trip route lines, dotted happy hour zone outlines and car pins. Each kind of
 * overlay is added to its own collection, taken from the marker, polyline and polygon managers
 * passed to the constructor. Icons and colours for a booking location come from a
 * BookingLocationResourceFactory keyed by the location type. All sizes are given in dp and
 * multiplied by the display density at draw time. As the car handler factory for
 * CarsOnMapController, it creates a car pin for each car and wraps it in a MarkerCarHandler.
 */
package com.landavik.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.landavik.R;
import com.landavik.booking.BookingLocation;
import com.landavik.content.booking.base.BookingLocationResourceFactory;
import com.landavik.content.booking.map.cars.Car;
import com.landavik.content.booking.map.viewholder.CarsOnMapController;
import com.landavik.location.Coordinate;
import com.landavik.util.MapsUtil;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import java.util.Arrays;
import java.util.List;

public class MarkerFactory implements CarsOnMapController.CarHandlerFactory {

    /**
     * These sizes are in dp, and each is multiplied by the display density before it reaches the
     * map. At a density of 3, the happy hour stroke is 15 px wide with 18 px gaps.
     */
    private static final float HAPPY_HOUR_POLYGON_STROKE_WIDTH_DP = 5f;
    private static final float HAPPY_HOUR_POLYGON_GAP_LENGTH_DP = 6;
    /**
     * Both polyline builders share these. At a density of 2, a line is 6 px wide, and the
     * connector dashes run 20 px with 12 px gaps.
     */
    private static final float POLYLINE_WIDTH_DP = 3f;
    private static final float POLYLINE_GAP_LENGTH_DP = 6;
    private static final float POLYLINE_DASH_LENGTH_DP = 10;
    private final Context context;
    private final BookingLocationResourceFactory bookingLocationResourceFactory;
    /**
     * Each collection is created once, from the manager passed in, so the overlays this factory
     * adds are grouped apart from other overlays on the same map.
     */
    private final MarkerManager.Collection markerCollection;
    private final PolylineManager.Collection polylineCollection;
    private final PolygonManager.Collection polygonCollection;

    MarkerFactory(Context context, MarkerManager markerManager, PolylineManager polylineManager, PolygonManager polygonManager) {
        bookingLocationResourceFactory = new BookingLocationResourceFactory(context);
        this.context = context;
        this.markerCollection = markerManager.newCollection();
        this.polylineCollection = polylineManager.newCollection();
        this.polygonCollection = polygonManager.newCollection();
        // Returning true marks every click on this factory's markers as consumed, so the map's
        // default reaction does not run: it neither centres the camera nor opens an info window.
        markerCollection.setOnMarkerClickListener(marker -> true);
    }

    /**
     * Places the location icon for the given type at the coordinate. The anchor of 0.5, 0.5 puts
     * the middle of the bitmap on the point, not its bottom edge.
     */
    Marker createLocationMarker(BookingLocation.Type bookingLocationType, Coordinate coordinate) {
        LatLng latLng = new LatLng(coordinate.latitude(), coordinate.longitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                bookingLocationResourceFactory.getResource(bookingLocationType).getMapLocationMarker()));
        return markerCollection.addMarker(markerOptions);
    }

    /**
     * Works like createLocationMarker, but the icon is the type's coordinate marker bitmap.
     */
    Marker createCoordinateMarker(BookingLocation.Type bookingLocationType, Coordinate coordinate) {
        LatLng latLng = new LatLng(coordinate.latitude(), coordinate.longitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                bookingLocationResourceFactory.getResource(bookingLocationType).getMapCoordinateMarker()));
        return markerCollection.addMarker(markerOptions);
    }

    /**
     * Adds a new marker at the source marker's current position, with the coordinate icon scaled
     * by scaleFactor. The source marker stays on the map, so a caller that wants a replacement has
     * to remove it separately.
     */
    Marker createScaledCoordinateMarker(BookingLocation.Type bookingLocationType, Marker sourceMarker, float scaleFactor) {
        LatLng latLng = new LatLng(sourceMarker.getPosition().latitude, sourceMarker.getPosition().longitude);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                bookingLocationResourceFactory.getResource(bookingLocationType).getScaledMapCoordinateMarker(scaleFactor)));
        return markerCollection.addMarker(markerOptions);
    }

    public Marker createCarPin(Coordinate coordinate) {
        LatLng latLng = new LatLng(coordinate.latitude(), coordinate.longitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.anchor(0.5f, 0.5f);
        // With alpha 0 the pin is on the map but fully transparent, and it stays invisible until
        // its alpha is raised.
        markerOptions.alpha(0f);
        markerOptions.icon(getCarOnMapBitmapDescriptor());

        return markerCollection.addMarker(markerOptions);
    }

    /**
     * Draws the car drawable at its intrinsic size onto a new ARGB_8888 bitmap. setBounds has to
     * cover the bitmap, because a drawable's default bounds are empty and it would draw nothing.
     * Each call builds a fresh bitmap, so every pin gets its own.
     */
    private BitmapDescriptor getCarOnMapBitmapDescriptor() {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.car_on_map);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public CarsOnMapController.CarHandler createCarHandler(Car car) {
        // The pin starts at Coordinate.EMPTY and is then moved to the car's position and turned to
        // its direction, so the handler receives a marker that is already placed and oriented.
        Marker marker = createCarPin(Coordinate.EMPTY);
        marker.setPosition(MapsUtil.toLatLng(car.getPosition()));
        marker.setRotation(car.getDirection());
        return new MarkerCarHandler(car, marker);
    }

    public Polyline createCoordinateMarkerPolyline(BookingLocation.Type bookingLocationType, Coordinate lineStart, Coordinate lineEnd) {
        // The dark colour of the booking location type is used for the connector line.
        int color = bookingLocationResourceFactory.getResource(bookingLocationType).getColorDark();
        float density = context.getResources().getDisplayMetrics().density;

        // The pattern repeats dash then gap along the whole line, with both lengths converted from
        // dp to pixels.
        Dash dash = new Dash(density * POLYLINE_DASH_LENGTH_DP);
        Gap gap = new Gap(density * POLYLINE_GAP_LENGTH_DP);

        PolylineOptions polylineOptions = new PolylineOptions()
            .add(new LatLng(lineStart.latitude(), lineStart.longitude()))
            .add(new LatLng(lineEnd.latitude(), lineEnd.longitude()))
            .width(density * POLYLINE_WIDTH_DP)
            .color(color)
            .pattern(Arrays.<PatternItem>asList(dash, gap))
            .startCap(new RoundCap())
            .endCap(new RoundCap())
            .jointType(JointType.ROUND)
            .clickable(false);
        return polylineCollection.addPolyline(polylineOptions);
    }

    public Polyline createTripRoutePolyline(List<LatLng> polylinePoints, boolean travelled) {
        float density = context.getResources().getDisplayMetrics().density;
        // Travelled sections are drawn in warm grey and the rest in greyish brown. No pattern is
        // set, so the route is a solid line with round caps.
        int color = ContextCompat.getColor(context, travelled ? R.color.warm_grey : R.color.greyish_brown);

        PolylineOptions polylineOptions = new PolylineOptions()
            .addAll(polylinePoints)
            .width(density * POLYLINE_WIDTH_DP)
            .color(color)
            .clickable(false)
            .startCap(new RoundCap())
            .endCap(new RoundCap());

        return polylineCollection.addPolyline(polylineOptions);
    }

    public Polygon createHappyHourZone(List<LatLng> latLngs) {

        float density = context.getResources().getDisplayMetrics().density;

        // The zone border is drawn as dots separated by 6 dp gaps. Dot takes no length, so the
        // size of each dot follows the stroke width set below.
        final Dot dot = new Dot();
        final Gap gap = new Gap(density * HAPPY_HOUR_POLYGON_GAP_LENGTH_DP);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngs);
        polygonOptions.strokePattern(Arrays.<PatternItem>asList(dot, gap));
        polygonOptions.strokeWidth(density * HAPPY_HOUR_POLYGON_STROKE_WIDTH_DP);
        polygonOptions.clickable(false);
        return polygonCollection.addPolygon(polygonOptions);
    }
}
