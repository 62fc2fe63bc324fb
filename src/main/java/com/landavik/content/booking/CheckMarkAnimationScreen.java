/*
 * Runs a timed overlay. It fades the root in over 300 ms and then waits 1200 ms, about 1.5 s in
 * all, before hiding it and calling back with true. The cancelled flag and the held animator let
 * cancel stop both the fade and the pending delayed step.
 */
package com.landavik.content.booking;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.landavik.R;

/**
 * A full-screen check mark with a text (layout view_checkmark_animation) that fades in, stays a
 * moment and then reports that it has finished. A cancelled animation hides the screen and reports
 * nothing.
 */
public class CheckMarkAnimationScreen {

    private static final long FADE_IN_MS = 300;
    private static final long SHOW_MS = 1200;

    private final View root;
    private ViewPropertyAnimator runningAnimation;
    private boolean cancelled;

    public interface OnAnimationFinished {
        void onFinished(boolean success);
    }

    public CheckMarkAnimationScreen(View root) {
        this.root = root;
    }

    public void animate(String text, OnAnimationFinished onAnimationFinished) {
        // Stops any overlay that is still running before the flag is reset for this new run.
        cancel();
        cancelled = false;
        TextView textView = root.findViewById(R.id.checkmark_text);
        if (textView != null) {
            textView.setText(text);
        }
        // Setting alpha to zero before making the view visible keeps it from flashing at full
        // opacity, and bringToFront draws it above its siblings.
        root.setAlpha(0f);
        root.setVisibility(View.VISIBLE);
        root.bringToFront();
        runningAnimation = root.animate().alpha(1f).setDuration(FADE_IN_MS).withEndAction(() ->
                root.postDelayed(() -> {
                    // The delayed step can still run after cancel, so this flag stops it from
                    // hiding the view or reporting.
                    if (!cancelled) {
                        runningAnimation = null;
                        root.setVisibility(View.GONE);
                        onAnimationFinished.onFinished(true);
                    }
                }, SHOW_MS));
        runningAnimation.start();
    }

    public void cancel() {
        cancelled = true;
        if (runningAnimation != null) {
            runningAnimation.cancel();
            runningAnimation = null;
            root.setVisibility(View.GONE);
        }
    }
}
