package com.landavik.util;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.lang.ref.WeakReference;

/**
 * A reference that does not keep its object alive; get() gives null once the object is gone.
 */
public class WeakRef<T> {

    private final WeakReference<T> reference;

    public WeakRef(T object) {
        // Holding only this, the object may be collected at any time.
        this.reference = new WeakReference<>(object);
    }

    @Nullable
    public T get() {
        return reference.get();
    }

    /**
     * Hands the object to the action if it is still there; otherwise nothing happens.
     */
    public void with(Consumer<T> action) {
        // Read once, so the object cannot vanish between the check and the action.
        T object = reference.get();
        if (object != null) {
            action.accept(object);
        }
    }
}
