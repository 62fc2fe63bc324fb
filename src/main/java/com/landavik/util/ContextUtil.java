package com.landavik.util;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    /**
     * The status bar's height in pixels, as the system gives it; 0 when it gives none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; an id of 0 means it was not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
