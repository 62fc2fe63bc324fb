package com.landavik.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.landavik.R;

/**
 * A row of five stars. Tapping a star lights it and the stars before it, and reports the star
 * count (1 to 5) to the callback; setActiveStar does the same for a star index (0 to 4).
 */
public class LandavikRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public interface OnClickCallback {
        void onStarClicked(int starCount);
    }

    /**
     * stars[i] is the star for index i, 0 to 4.
     */
    private final ImageView[] stars = new ImageView[STAR_COUNT];
    @Nullable
    private OnClickCallback onClickCallback;
    private int rating = 0;

    public LandavikRatingBar(Context context) {
        this(context, null);
    }

    public LandavikRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each star is a square grid_6x wide.
        int size = getResources().getDimensionPixelSize(R.dimen.grid_6x);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int index = i;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.rating_star_inactive);
            // Read out as the star count, 1 to 5.
            star.setContentDescription(String.valueOf(i + 1));
            // index is captured per star; a tap goes through setActiveStar and is reported from
            // there.
            star.setOnClickListener(v -> setActiveStar(index));
            addView(star, new LayoutParams(size, size));
            stars[i] = star;
        }
    }

    public void setOnClickCallback(@Nullable OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * Lights the stars up to and including this 0-based index and reports the rating.
     */
    public void setActiveStar(int index) {
        // Index 2 gives a rating of 3 and lights stars 0, 1 and 2.
        rating = index + 1;
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setImageResource(i <= index ? R.drawable.rating_star_active : R.drawable.rating_star_inactive);
        }
        // Also called when setActiveStar is used from code, so setting a rating reports it too.
        if (onClickCallback != null) {
            onClickCallback.onStarClicked(rating);
        }
    }

    /**
     * The number of lit stars, 0 before any is chosen.
     */
    public int getRating() {
        return rating;
    }
}
