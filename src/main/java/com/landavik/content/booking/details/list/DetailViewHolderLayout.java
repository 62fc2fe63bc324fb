package com.landavik.content.booking.details.list;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a detail view holder is built on; DetailViewHolderFactory inflates it and hands the
 * view to the holder's View constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DetailViewHolderLayout {
    /**
     * A layout resource. DetailViewHolderFactory also uses it as the holder's id, and reads it at
     * run time.
     */
    @LayoutRes int value();
}
