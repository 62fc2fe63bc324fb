package com.landavik.loader;

import android.view.View;

/**
 * The loading overlay over the given root view.
 */
public class LoaderViewHolder {

    private final View root;

    public LoaderViewHolder(View root) {
        this.root = root;
    }
}
