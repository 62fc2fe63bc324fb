package com.landavik.arch;

/**
 * Told when a top bar fragment transition starts and ends; ended with true when it was cancelled.
 * Either may be left out.
 */
public interface TopBarTransitionListener {
    default void onTransitionStarted() {
    }

    /**
     * TopBarHelper calls onTransitionStarted on the outgoing fragment and this, with false, on the
     * incoming one.
     */
    default void onTransitionEnded(boolean cancelled) {
    }
}
