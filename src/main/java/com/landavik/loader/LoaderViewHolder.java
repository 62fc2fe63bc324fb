package com.landavik.loader;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * The loading overlay over the given root view.
 */
public class LoaderViewHolder {

    private final View root;

    /**
     * Created on the first showLoader and reused after that.
     */
    @Nullable private ProgressBar loader;

    public LoaderViewHolder(View root) {
        this.root = root;
    }

    /**
     * Shows a spinner in the middle of the root view, above its content.
     */
    public void showLoader() {
        // Only a ViewGroup root can take the spinner. For any other root, showLoader does nothing.
        if (loader == null && root instanceof ViewGroup) {
            // Centred through FrameLayout params, which centre it only in a FrameLayout root.
            loader = new ProgressBar(root.getContext());
            ((ViewGroup) root).addView(loader, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (loader != null) {
            loader.setVisibility(View.VISIBLE);
        }
    }
}
