/*
 * Inflates an icon-and-label layout into itself and sends all text to that label. The layout's
 * android:text attribute and setText therefore reach the same TextView.
 */
package com.landavik.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.landavik.databinding.ViewLandavikStatusButtonBinding;

/**
 * A rounded status button over the map: an icon and a label (active trips, rate trip, happy hour,
 * add to calendar).
 */
public class LandavikStatusButton extends FrameLayout {

    private final ViewLandavikStatusButtonBinding binding;

    public LandavikStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true adds the inflated views as children of this FrameLayout.
        binding = ViewLandavikStatusButtonBinding.inflate(LayoutInflater.from(context), this, true);
        setClickable(true);
        setFocusable(true);
        if (attrs != null) {
            // Reads only android:text from the XML; when it is absent, the label keeps the text
            // from its own layout.
            CharSequence text = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0);
            if (text != null) {
                binding.label.setText(text);
            }
        }
    }

    public void setText(CharSequence text) {
        binding.label.setText(text);
    }

    public CharSequence getText() {
        return binding.label.getText();
    }
}
