package com.landavik.di;

import javax.annotation.Nonnull;

/**
 * A fragment or dialog whose fields are injected when it attaches.
 */
public interface InjectableFragment {
    /**
     * Implementations call the FragmentInjector overload for their own class, passing this.
     */
    void accept(@Nonnull FragmentInjector injector);
}
