package com.landavik.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The booking map. It hands the map over only once its view is laid out, so sizes and padding are
 * known, and it can shut out the user's touches (panning and zooming) while the app moves the
 * camera or the map is locked.
 */
public class FixedZoomMapFragment extends SupportMapFragment {

    /**
     * Wraps the map view so touches can be cut off before the map gets them. Null once the view is
     * destroyed.
     */
    private TouchBlockingLayout touchLayout;
    /**
     * Read on every touch. Starts true, so the map takes touches until told otherwise.
     */
    private boolean userInteractionEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map's own view goes inside the touch layout, which becomes the fragment's view.
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        touchLayout = new TouchBlockingLayout(inflater.getContext());
        touchLayout.addView(mapView);
        return touchLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        touchLayout = null;
    }

    /**
     * Like getMapAsync, but the callback runs after the map's view has been laid out.
     */
    public void getMapAsyncAfterLayout(OnMapReadyCallback callback) {
        // The layout check runs when the map is ready, not when this is called.
        getMapAsync(map -> {
            View view = getView();
            // With no view there is nothing to wait for, so the callback runs at once. A laid-out
            // view of width 0 still waits.
            if (view == null || (ViewCompat.isLaidOut(view) && view.getWidth() > 0)) {
                callback.onMapReady(map);
                return;
            }
            // Waits for a layout pass that gives the view a width.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layouts that leave width 0 are skipped, and the listener stays.
                    if (view.getWidth() == 0) {
                        return;
                    }
                    // Removed before the callback, so the map is handed over only once.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.onMapReady(map);
                }
            });
        });
    }

    /**
     * @param enabled false to let no touch reach the map
     */
    public void enableUserInteraction(boolean enabled) {
        // Takes effect on the next touch event. A gesture already under way is taken from the map
        // at its next event.
        userInteractionEnabled = enabled;
    }

    private class TouchBlockingLayout extends FrameLayout {

        TouchBlockingLayout(android.content.Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // True takes the touch from the map. While enabled, the FrameLayout default decides.
            return !userInteractionEnabled || super.onInterceptTouchEvent(event);
        }

        /**
         * While enabled this returns false, so touches the map leaves pass on to the parent.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Intercepted touches end here, so the map never sees them.
            return !userInteractionEnabled;
        }
    }
}
