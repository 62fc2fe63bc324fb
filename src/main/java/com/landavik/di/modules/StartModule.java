package com.landavik.di.modules;

import com.landavik.application.AppRepository;
import com.landavik.network.ClientApi;
import com.landavik.network.UserCredentialProvider;
import com.landavik.repositories.AddressRepository;
import com.landavik.repositories.InMemoryAddressRepository;
import com.landavik.user.SharedPreferencesUserRepository;
import com.landavik.user.UserRepository;
import com.landavik.user.UserUseCase;
import com.landavik.user.UserUseCaseImpl;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

/**
 * The start area's bindings: the stored user, its use case, login and the start screens'
 * presenters.
 */
@Module
public abstract class StartModule {

    @Binds
    abstract UserRepository bindUserRepository(SharedPreferencesUserRepository userRepository);

    @Binds
    abstract AddressRepository bindAddressRepository(InMemoryAddressRepository addressRepository);

    @Provides
    @Singleton
    static UserUseCase provideUserUseCase(UserRepository userRepository,
                                          ClientApi clientApi,
                                          AppRepository appRepository,
                                          UserCredentialProvider userCredentialProvider) {
        return new UserUseCaseImpl(userRepository, clientApi, appRepository, userCredentialProvider);
    }
}
