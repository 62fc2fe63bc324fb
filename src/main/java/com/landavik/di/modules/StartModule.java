/*
 * Binds the user and address stores, builds the user and login use cases, and adds two start
 * presenters to the presenter map. LoginUseCaseImpl draws on most of the graph: the network,
 * client configuration, payments from MenuModule, the booking repository and the credential
 * provider. One presenter entry comes from the presenter's nested Factory; the other comes from a
 * lambda written here.
 */
package com.landavik.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.landavik.LandavikNewApplication;
import com.landavik.application.AppRepository;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.booking.repository.BookingRepository;
import com.landavik.di.AssistedSavedStateViewModelFactory;
import com.landavik.login.LoginUseCase;
import com.landavik.login.LoginUseCaseImpl;
import com.landavik.network.ClientApi;
import com.landavik.network.UserCredentialProvider;
import com.landavik.payment.PaymentUseCase;
import com.landavik.repositories.AddressRepository;
import com.landavik.repositories.InMemoryAddressRepository;
import com.landavik.start.StartInitialPresenter;
import com.landavik.user.SharedPreferencesUserRepository;
import com.landavik.user.UserRepository;
import com.landavik.user.UserUseCase;
import com.landavik.user.UserUseCaseImpl;
import com.landavik.user.verification.BasePhoneVerificationPresenter;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The start area's bindings: the stored user, its use case, login and the start screens'
 * presenters.
 */
@Module
public abstract class StartModule {

    /**
     * No scope is declared here, so whether instances are shared depends on
     * SharedPreferencesUserRepository itself.
     */
    @Binds
    abstract UserRepository bindUserRepository(SharedPreferencesUserRepository userRepository);

    /**
     * The same holds for InMemoryAddressRepository: without a scope of its own, each injection
     * would get a separate instance.
     */
    @Binds
    abstract AddressRepository bindAddressRepository(InMemoryAddressRepository addressRepository);

    @Provides
    @Singleton
    static UserUseCase provideUserUseCase(UserRepository userRepository,
                                          ClientApi clientApi,
                                          AppRepository appRepository,
                                          UserCredentialProvider userCredentialProvider) {
        // As a singleton, one UserUseCaseImpl is shared by LoginUseCase and the phone-verification
        // presenter factory below.
        return new UserUseCaseImpl(userRepository, clientApi, appRepository, userCredentialProvider);
    }

    @Provides
    @Singleton
    static LoginUseCase provideLoginUseCase(ClientApi clientApi,
                                            ClientConfigUseCase clientConfigUseCase,
                                            UserUseCase userUseCase,
                                            AppRepository appRepository,
                                            PaymentUseCase paymentUseCase,
                                            AddressRepository addressRepository,
                                            BookingRepository bookingRepository,
                                            UserCredentialProvider userCredentialProvider,
                                            Context appContext) {
        // The Context passed in is the application, bound in AppModule, so the use case holds no
        // activity.
        return new LoginUseCaseImpl(clientApi, clientConfigUseCase, userUseCase, appRepository, paymentUseCase,
                addressRepository, bookingRepository, userCredentialProvider, appContext);
    }

    /**
     * The key and the nested Factory must name the same presenter.
     */
    @Binds
    @IntoMap
    @ClassKey(StartInitialPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindStartInitialPresenterFactory(StartInitialPresenter.Factory factory);

    /**
     * Made here rather than through the presenter's own assisted factory: the presenter is Kotlin,
     * which Dagger's processor in javac does not generate that factory's implementation for.
     */
    @Provides
    @IntoMap
    @ClassKey(BasePhoneVerificationPresenter.class)
    static AssistedSavedStateViewModelFactory<? extends ViewModel> provideBasePhoneVerificationPresenterFactory(
            ClientApi clientApi,
            UserUseCase userUseCase,
            LandavikNewApplication application) {
        // The lambda captures the three dependencies once, when the map entry is created. Each
        // call makes a new presenter with the screen's SavedStateHandle. A change to the Kotlin
        // presenter's constructor must be repeated here by hand.
        return savedStateHandle -> new BasePhoneVerificationPresenter(clientApi, userUseCase, application, savedStateHandle);
    }
}
