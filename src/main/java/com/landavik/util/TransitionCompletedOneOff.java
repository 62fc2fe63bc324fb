package com.landavik.util;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * Runs its action when a MotionLayout transition next completes, then removes itself.
 */
public class TransitionCompletedOneOff implements MotionLayout.TransitionListener {

    private final Runnable action;

    /**
     * Stops a second completion that comes before the posted removal has run.
     */
    private boolean done;

    /**
     * done is never reset, so an instance acts once; a new action needs a new instance.
     */
    public TransitionCompletedOneOff(Runnable action) {
        this.action = action;
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        if (done) {
            return;
        }
        done = true;
        // Removed after the listeners have been told: MotionLayout walks its listener list while
        // it calls them.
        motionLayout.post(() -> motionLayout.removeTransitionListener(this));
        // The action runs at once, before the listener has been removed.
        action.run();
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }
}
