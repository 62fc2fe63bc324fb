package com.landavik.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.landavik.LandavikNewApplication;
import com.landavik.di.AssistedSavedStateViewModelFactory;

import java.util.Map;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.Multibinds;

/**
 * Binds the app's interfaces to the classes that implement them.
 */
@Module
public abstract class AppModule {

    @Binds
    abstract Context bindContext(LandavikNewApplication application);

    @Multibinds
    abstract Map<Class<?>, AssistedSavedStateViewModelFactory<? extends ViewModel>> presenterFactories();
}
