package com.landavik.arch;

/**
 * Told when a top bar fragment transition starts and ends; ended with true when it was cancelled.
 */
public interface TopBarTransitionListener {
    void onTransitionStarted();

    void onTransitionEnded(boolean cancelled);
}
