/*
 * Wraps the map of assisted factories, which Dagger gathers from the modules' @IntoMap bindings,
 * as a ViewModelProvider.Factory for one screen. A screen calls create with itself as owner. When
 * the provider asks for a presenter class, the anonymous AbstractSavedStateViewModelFactory looks
 * up that class and hands its factory the SavedStateHandle restored for that key.
 */
package com.landavik.di;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import javax.inject.Inject;

/**
 * Creates presenters through the assisted factories that Dagger binds by presenter class.
 */
public class InjectingSavedStateViewModelFactory {

    private final Map<Class<?>, AssistedSavedStateViewModelFactory<? extends ViewModel>> assistedFactories;

    @Inject
    public InjectingSavedStateViewModelFactory(Map<Class<?>, AssistedSavedStateViewModelFactory<? extends ViewModel>> assistedFactories) {
        this.assistedFactories = assistedFactories;
    }

    public ViewModelProvider.Factory create(@NonNull SavedStateRegistryOwner owner, @Nullable Bundle defaultArgs) {
        return new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass, @NonNull SavedStateHandle handle) {
                // The lookup is by exact class, so a subclass of a bound presenter finds no entry
                // and fails below.
                AssistedSavedStateViewModelFactory<? extends ViewModel> factory = assistedFactories.get(modelClass);
                if (factory == null) {
                    throw new IllegalArgumentException("No factory bound for " + modelClass.getName());
                }
                // The cast is unchecked. A map entry whose key and factory name different
                // presenters only fails later, where the result is used.
                return (T) factory.create(handle);
            }
        };
    }
}
