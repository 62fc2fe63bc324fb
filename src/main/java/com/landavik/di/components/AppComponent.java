/*
 * Joins the six modules into one singleton-scoped graph and exposes the inject methods of the two
 * interfaces it extends.
 */
package com.landavik.di.components;

import com.landavik.LandavikNewApplication;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectingSavedStateViewModelFactory;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The app's object graph: built once by the application, it injects the activities and fragments.
 */
@Singleton
@Component(modules = {
    com.landavik.di.modules.AppModule.class,
    com.landavik.di.modules.BookingModule.class,
    com.landavik.di.modules.DetailsModule.class,
    com.landavik.di.modules.MenuModule.class,
    com.landavik.di.modules.NetworkModule.class,
    com.landavik.di.modules.StartModule.class,
})
public interface AppComponent extends ActivityInjector, FragmentInjector {

    // Screens use this entry point to get the presenter factory, whose map holds every @IntoMap
    // presenter entry from the modules.
    InjectingSavedStateViewModelFactory viewModelFactory();

    @Component.Factory
    interface Factory {
        /**
         * The application is bound as an instance, so modules can take LandavikNewApplication
         * directly.
         */
        AppComponent create(@BindsInstance LandavikNewApplication application);
    }
}
