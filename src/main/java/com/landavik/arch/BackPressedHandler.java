package com.landavik.arch;

/**
 * A fragment shown by the top bar that may take the back press; true means it was handled.
 */
public interface BackPressedHandler {
    /**
     * Return false to let the activity, and then the back stack, handle the press.
     */
    boolean handleBackPressed();
}
