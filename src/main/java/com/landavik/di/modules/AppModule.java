/*
 * Supplies Context and Translate, and declares the presenter factory map.
 */
package com.landavik.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.landavik.LandavikNewApplication;
import com.landavik.content.base.translate.AndroidTranslate;
import com.landavik.di.AssistedSavedStateViewModelFactory;
import com.landavik.util.Translate;

import java.util.Map;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;

/**
 * Binds the app's interfaces to the classes that implement them.
 */
@Module
public abstract class AppModule {

    /**
     * The application instance serves as the graph's Context, so Context-dependent providers get
     * the application and not an activity.
     */
    @Binds
    abstract Context bindContext(LandavikNewApplication application);

    @Provides
    static Translate provideTranslate(Context context) {
        return new AndroidTranslate(context);
    }

    /**
     * This declares the map even when no module adds to it, so InjectingSavedStateViewModelFactory
     * can always be built.
     */
    @Multibinds
    abstract Map<Class<?>, AssistedSavedStateViewModelFactory<? extends ViewModel>> presenterFactories();
}
