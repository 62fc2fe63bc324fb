/*
 * Maps each booking location type to a Resource of resource ids, and turns those ids into the
 * bitmaps, colour and text that the map and card draw. getResource builds a type's Resource on its
 * first request and keeps it in an EnumMap. Every later caller gets that same instance and shares
 * its cached bitmaps. Each Resource is an inner instance that reads through the factory's context
 * and draws its drawables with toBitmap. The unscaled bitmaps are drawn on first use and then
 * reused, while scaled ones are drawn fresh on each call.
 */
package com.landavik.content.booking.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.landavik.R;
import com.landavik.booking.BookingLocation;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The look of each kind of booking location (pickup, stop, destination): its map markers, its
 * colour, its title on the card and its indicator beside the address.
 */
public class BookingLocationResourceFactory {

    private final Context context;
    /**
     * One Resource per type, filled lazily by getResource; nothing is ever removed, so a type's
     * Resource and its bitmaps live as long as the factory.
     */
    private final Map<BookingLocation.Type, Resource> resources = new EnumMap<>(BookingLocation.Type.class);

    @Inject
    public BookingLocationResourceFactory(Context context) {
        this.context = context;
    }

    public Resource getResource(BookingLocation.Type type) {
        Resource resource = resources.get(type);
        // A miss builds and stores the Resource, so later calls for the same type skip
        // createResource and return the stored instance.
        if (resource == null) {
            resource = createResource(type);
            resources.put(type, resource);
        }
        return resource;
    }

    private Resource createResource(BookingLocation.Type type) {
        switch (type) {
            case FROM:
                return new Resource(R.drawable.map_location_marker_from, R.drawable.map_coordinate_marker_from,
                        R.color.booking_location_from_dark, R.string.booking_detail_from_title, R.drawable.booking_indicator_from);
            case VIA:
                return new Resource(R.drawable.map_location_marker_via, R.drawable.map_coordinate_marker_via,
                        R.color.booking_location_via_dark, R.string.booking_detail_via_title, R.drawable.booking_indicator_via);
            case TO:
                return new Resource(R.drawable.map_location_marker_to, R.drawable.map_coordinate_marker_to,
                        R.color.booking_location_to_dark, R.string.booking_detail_to_title, R.drawable.booking_indicator_to);
            // Any type other than FROM, VIA and TO gets the neutral "none" set of markers, colour,
            // title and indicator.
            default:
                return new Resource(R.drawable.map_location_marker_none, R.drawable.map_coordinate_marker_none,
                        R.color.booking_location_none_dark, R.string.booking_detail_location_title, R.drawable.booking_indicator_none);
        }
    }

    private Bitmap toBitmap(@DrawableRes int drawableRes, float scaleFactor) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Scaled sizes are rounded and held at 1 or more because Bitmap.createBitmap rejects a
        // zero or negative size. An intrinsic width of 40 at scale 0.01 rounds to 0 and becomes 1,
        // and a drawable with no intrinsic size reports -1, which also becomes 1.
        int width = Math.max(1, Math.round(drawable.getIntrinsicWidth() * scaleFactor));
        int height = Math.max(1, Math.round(drawable.getIntrinsicHeight() * scaleFactor));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap, so the drawable is stretched to fill it at the scaled size
        // rather than drawn at its intrinsic size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Not static, so each Resource reaches the outer context and toBitmap.
     */
    public class Resource {
        @DrawableRes
        private final int mapLocationMarker;
        @DrawableRes
        private final int mapCoordinateMarker;
        @ColorRes
        private final int colorDark;
        @StringRes
        private final int pickDetailTitle;
        @DrawableRes
        private final int bookingIndicator;

        private Bitmap mapLocationMarkerBitmap;
        private Bitmap mapCoordinateMarkerBitmap;
        private Bitmap bookingIndicatorBitmap;

        Resource(@DrawableRes int mapLocationMarker, @DrawableRes int mapCoordinateMarker, @ColorRes int colorDark,
                 @StringRes int pickDetailTitle, @DrawableRes int bookingIndicator) {
            this.mapLocationMarker = mapLocationMarker;
            this.mapCoordinateMarker = mapCoordinateMarker;
            this.colorDark = colorDark;
            this.pickDetailTitle = pickDetailTitle;
            this.bookingIndicator = bookingIndicator;
        }

        /**
         * The marker of a chosen location.
         */
        public Bitmap getMapLocationMarker() {
            if (mapLocationMarkerBitmap == null) {
                mapLocationMarkerBitmap = toBitmap(mapLocationMarker, 1f);
            }
            return mapLocationMarkerBitmap;
        }

        /**
         * The small marker of the coordinate an address was snapped from.
         */
        public Bitmap getMapCoordinateMarker() {
            if (mapCoordinateMarkerBitmap == null) {
                mapCoordinateMarkerBitmap = toBitmap(mapCoordinateMarker, 1f);
            }
            return mapCoordinateMarkerBitmap;
        }

        /**
         * The coordinate marker drawn at scaleFactor times its size, for its grow and shrink
         * animation.
         */
        public Bitmap getScaledMapCoordinateMarker(float scaleFactor) {
            // Unlike the other bitmap getters this caches nothing: each call allocates a new
            // bitmap at the given scale, e.g. a 24 by 24 drawable at 1.5 gives 36 by 36.
            return toBitmap(mapCoordinateMarker, scaleFactor);
        }

        public int getColorDark() {
            // The colour here and the title below are resolved from the context on every call
            // rather than cached.
            return ContextCompat.getColor(context, colorDark);
        }

        public String getPickDetailTitle() {
            return context.getString(pickDetailTitle);
        }

        public Bitmap getBookingIndicator() {
            if (bookingIndicatorBitmap == null) {
                bookingIndicatorBitmap = toBitmap(bookingIndicator, 1f);
            }
            return bookingIndicatorBitmap;
        }
    }
}
