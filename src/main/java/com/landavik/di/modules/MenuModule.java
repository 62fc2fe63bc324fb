/*
 * Binds PaymentUseCase and adds eight presenter entries to the map that
 * InjectingSavedStateViewModelFactory reads. Each entry pairs a presenter class with the Factory
 * nested in that presenter. When a menu screen asks for that class, the factory receives the
 * screen's SavedStateHandle.
 */
package com.landavik.di.modules;

import androidx.lifecycle.ViewModel;

import com.landavik.di.AssistedSavedStateViewModelFactory;
import com.landavik.menu.MenuInitialPresenter;
import com.landavik.menu.about.MenuAboutPresenter;
import com.landavik.menu.favorites.MenuFavoritesPresenter;
import com.landavik.menu.logout.LogoutAddPasswordPresenter;
import com.landavik.menu.payments.MenuPaymentsPresenter;
import com.landavik.menu.trips.MenuTripDetailPresenter;
import com.landavik.menu.trips.MenuTripsPresenter;
import com.landavik.payment.PaymentUseCase;
import com.landavik.payment.PaymentUseCaseImpl;
import com.landavik.user.email.AddEmailPresenter;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the menu area's interfaces (payments) and its presenters' factories.
 */
@Module
public abstract class MenuModule {

    /**
     * No scope is declared here, so whether instances are shared depends on PaymentUseCaseImpl
     * itself. StartModule's login use case also receives its PaymentUseCase through this binding.
     */
    @Binds
    abstract PaymentUseCase bindPaymentUseCase(PaymentUseCaseImpl implementation);

    /**
     * Key and factory must name the same presenter. A mismatch hands screens the wrong type, and
     * the unchecked cast in the factory only fails where the result is used.
     */
    @Binds @IntoMap @ClassKey(MenuInitialPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindMenuInitialPresenter(MenuInitialPresenter.Factory factory);

    @Binds @IntoMap @ClassKey(MenuAboutPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindMenuAboutPresenter(MenuAboutPresenter.Factory factory);

    @Binds @IntoMap @ClassKey(MenuFavoritesPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindMenuFavoritesPresenter(MenuFavoritesPresenter.Factory factory);

    @Binds @IntoMap @ClassKey(MenuPaymentsPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindMenuPaymentsPresenter(MenuPaymentsPresenter.Factory factory);

    @Binds @IntoMap @ClassKey(LogoutAddPasswordPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindLogoutAddPasswordPresenter(LogoutAddPasswordPresenter.Factory factory);

    /**
     * AddEmailPresenter is in the user package but is registered here. Each class key may be bound
     * only once across all modules, or Dagger rejects the duplicate map key at compile time.
     */
    @Binds @IntoMap @ClassKey(AddEmailPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindAddEmailPresenter(AddEmailPresenter.Factory factory);

    @Binds @IntoMap @ClassKey(MenuTripsPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindMenuTripsPresenter(MenuTripsPresenter.Factory factory);

    @Binds @IntoMap @ClassKey(MenuTripDetailPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindMenuTripDetailPresenter(MenuTripDetailPresenter.Factory factory);
}
