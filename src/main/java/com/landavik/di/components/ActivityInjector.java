package com.landavik.di.components;

import com.landavik.content.booking.SearchActivity;
import com.landavik.rating.RatingActivity;

/**
 * Injects the activities; each BaseActivity calls it from onInject before its onCreate work.
 */
public interface ActivityInjector {

    void inject(SearchActivity activity);

    void inject(RatingActivity activity);
}
