/*
 * Builds one LocationServiceImpl for the whole graph from three location requests that share an
 * interval, and binds LocationUseCase to LocationUseCaseImpl.
 */
package com.landavik.di.modules;

import com.landavik.LandavikNewApplication;
import com.landavik.application.AppRepository;
import com.landavik.content.location.LocationServiceImpl;
import com.landavik.content.location.LocationUseCase;
import com.landavik.content.location.LocationUseCaseImpl;
import com.landavik.location.LocationService;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.patloew.rxlocation.RxLocation;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

/**
 * The booking screen's location service and use case: positions from the fused location provider
 * (rxlocation), asked for at three priorities.
 */
@Module
public abstract class BookingModule {

    /**
     * This value in milliseconds goes to every LocationRequest.Builder: 10_000 ms is ten seconds
     * between requested updates.
     */
    private static final long LOCATION_INTERVAL_MILLIS = 10_000;

    @Provides
    @Singleton
    static LocationService provideLocationService(LandavikNewApplication application, AppRepository appRepository) {
        // The requests are passed in low-power, balanced, high-accuracy order. The constructor's
        // parameter positions decide which one is used where, so the order must stay as it is.
        return new LocationServiceImpl(application,
                new LocationRequest.Builder(Priority.PRIORITY_LOW_POWER, LOCATION_INTERVAL_MILLIS).build(),
                new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, LOCATION_INTERVAL_MILLIS).build(),
                new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, LOCATION_INTERVAL_MILLIS).build(),
                new RxLocation(application),
                appRepository);
    }

    @Binds
    @Singleton
    abstract LocationUseCase bindLocationUseCase(LocationUseCaseImpl implementation);
}
