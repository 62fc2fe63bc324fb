package com.landavik.util;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * A reference that does not keep its object alive; get() gives null once the object is gone.
 */
public class WeakRef<T> {

    private final WeakReference<T> reference;

    public WeakRef(T object) {
        this.reference = new WeakReference<>(object);
    }

    @Nullable
    public T get() {
        return reference.get();
    }
}
