package com.landavik.arch;

/**
 * The activity's part in back handling: asked after the current fragment declined the press.
 */
public interface TopBarActivityInteractor {
    /**
     * Return true to keep the back stack from being popped and the activity from finishing.
     */
    boolean handleBackPressedAfterFragment();
}
