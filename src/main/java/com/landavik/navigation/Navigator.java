package com.landavik.navigation;

import javax.inject.Inject;

/**
 * Moves the user between the app's screens. StartInitialFragment has one injected and does its
 * navigation through its start activity, so it calls nothing on it.
 */
public class Navigator {

    /**
     * Has no dependencies; the injectable constructor lets Dagger supply it.
     */
    @Inject
    public Navigator() {
    }
}
