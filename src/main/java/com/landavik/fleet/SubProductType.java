package com.landavik.fleet;

import androidx.annotation.StringRes;

/**
 * The kinds of sub-product a booking can name, by their id, each with its title and description
 * for the confirmation card. GET regiondata offers no sub-products yet, so no kind is known and
 * valueOf refuses every id.
 */
public enum SubProductType {
    /**
     * No constants: values() is empty, and valueOf throws IllegalArgumentException for every name.
     */
    ;

    /**
     * String resource of the title on the confirmation card.
     */
    @StringRes
    private final int title;
    @StringRes
    private final int description;

    SubProductType(@StringRes int title, @StringRes int description) {
        this.title = title;
        this.description = description;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @StringRes
    public int getDescription() {
        return description;
    }
}
