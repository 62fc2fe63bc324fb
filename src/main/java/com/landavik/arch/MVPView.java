package com.landavik.arch;

/**
 * Marker for the views that an {@link MVPPresenter} talks to.
 */
public interface MVPView {
}
