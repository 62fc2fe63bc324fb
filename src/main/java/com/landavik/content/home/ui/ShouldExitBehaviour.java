package com.landavik.content.home.ui;

import android.os.SystemClock;

/**
 * Press twice to leave: a press counts as leaving only when it comes within the given time of the
 * previous press.
 */
public class ShouldExitBehaviour {

    private final long intervalMillis;
    private long lastPress;

    public ShouldExitBehaviour(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean shouldExit() {
        // elapsedRealtime counts from boot and does not move when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        // lastPress 0 means there was no earlier press. With a 2000 ms interval, presses at 10000
        // and 11500 exit; presses at 10000 and 12500 do not.
        boolean exit = lastPress != 0 && now - lastPress <= intervalMillis;
        // Reset after an exit, so the next press starts a new pair.
        lastPress = exit ? 0 : now;
        return exit;
    }
}
