package com.landavik.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavik.R;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

/**
 * The one loading overlay (layout view_loader_overlay) of the app: shown over a screen's or
 * dialog's root view, which it blocks from touches until it is hidden.
 */
public final class LoaderViewManager {

    /**
     * Weak, so the overlay does not keep a gone screen's views alive.
     */
    @Nullable
    private static WeakReference<View> shownLoader;

    private LoaderViewManager() {
    }

    /**
     * Shows the overlay over root, replacing one shown elsewhere. A root that is not a ViewGroup
     * gets none.
     */
    public static void show(@Nullable View root) {
        // Removed first, so at most one overlay is shown, even when root gets none.
        hideNow();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) root;
        View loader = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loader_overlay, parent, false);
        parent.addView(loader);
        // Remembered for hideNow.
        shownLoader = new WeakReference<>(loader);
    }

    /**
     * Removes the overlay at once.
     */
    public static void hideNow() {
        // Cleared before removal, so calling hideNow again, or with nothing shown, does nothing.
        View loader = shownLoader != null ? shownLoader.get() : null;
        shownLoader = null;
        // The view may already be detached or collected.
        if (loader != null && loader.getParent() instanceof ViewGroup) {
            ((ViewGroup) loader.getParent()).removeView(loader);
        }
    }
}
