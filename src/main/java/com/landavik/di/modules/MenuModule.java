package com.landavik.di.modules;

import androidx.lifecycle.ViewModel;

import com.landavik.di.AssistedSavedStateViewModelFactory;
import com.landavik.menu.trips.MenuTripsPresenter;
import com.landavik.payment.PaymentUseCase;
import com.landavik.payment.PaymentUseCaseImpl;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the menu area's interfaces (payments) and its presenters' factories.
 */
@Module
public abstract class MenuModule {

    @Binds
    abstract PaymentUseCase bindPaymentUseCase(PaymentUseCaseImpl implementation);

    @Binds @IntoMap @ClassKey(MenuTripsPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindMenuTripsPresenter(MenuTripsPresenter.Factory factory);
}
