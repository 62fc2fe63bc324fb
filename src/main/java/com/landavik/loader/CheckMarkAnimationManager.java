package com.landavik.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landavik.R;
import com.landavik.content.booking.CheckMarkAnimationScreen;

/**
 * Shows the check-mark screen (layout view_checkmark_animation) over a screen or dialog and plays
 * it. In a parent that does not stack its children, the parent's other views are hidden instead.
 */
public final class CheckMarkAnimationManager {

    private CheckMarkAnimationManager() {
    }

    /**
     * Returns the screen playing the animation. onAnimationFinished is passed on to it.
     */
    public static CheckMarkAnimationScreen show(ViewGroup parent, String text,
                                                CheckMarkAnimationScreen.OnAnimationFinished onAnimationFinished) {
        // Inflated with the parent's layout params but not attached yet, so the hiding loop below
        // leaves it visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_checkmark_animation, parent, false);
        // A FrameLayout draws children on top of each other. Other parents would lay the new view
        // out beside the rest, so their children are hidden.
        if (!(parent instanceof FrameLayout)) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // Added last, so in a FrameLayout it draws on top.
        parent.addView(view);
        CheckMarkAnimationScreen screen = new CheckMarkAnimationScreen(view);
        screen.animate(text, onAnimationFinished);
        return screen;
    }
}
