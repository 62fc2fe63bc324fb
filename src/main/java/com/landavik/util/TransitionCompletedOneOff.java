package com.landavik.util;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * Runs its action when a MotionLayout transition next completes, then removes itself.
 */
public class TransitionCompletedOneOff implements MotionLayout.TransitionListener {

    private final Runnable action;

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
        motionLayout.removeTransitionListener(this);
        action.run();
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }
}
