package com.landavik.di.components;

import com.landavik.LandavikNewApplication;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectingSavedStateViewModelFactory;
import com.landavik.di.modules.AppModule;
import com.landavik.di.modules.DetailsModule;
import com.landavik.di.modules.MenuModule;
import com.landavik.di.modules.NetworkModule;
import com.landavik.di.modules.StartModule;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The app's object graph: built once by the application, it injects the activities and fragments.
 */
@Singleton
@Component(modules = {
    com.landavik.di.modules.AppModule.class,
    com.landavik.di.modules.NetworkModule.class,
    com.landavik.di.modules.StartModule.class,
    com.landavik.di.modules.MenuModule.class,
    com.landavik.di.modules.BookingModule.class,
})
@Component(modules = {AppModule.class, NetworkModule.class, StartModule.class, MenuModule.class, DetailsModule.class})
public interface AppComponent extends ActivityInjector, FragmentInjector {

    InjectingSavedStateViewModelFactory viewModelFactory();

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance LandavikNewApplication application);
    }
}
