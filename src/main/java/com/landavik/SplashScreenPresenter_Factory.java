/*
 * Builds fully wired SplashScreenPresenter objects: one Provider is held per dependency, and each
 * get() call creates a presenter with its no-argument constructor and then fills its ten fields
 * through the static setters of SplashScreenPresenter_MembersInjector. The providers are captured
 * once, so every presenter this factory returns draws from the same providers. Whether those
 * providers hand back shared or fresh objects is decided by how each one is bound, not here. The
 * static create method only wraps the constructor.
 */
package com.landavik;

import com.landavik.application.AppRepository;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.content.location.LocationUseCase;
import com.landavik.login.LoginUseCase;
import com.landavik.network.ClientApi;
import com.landavik.network.UserCredentialProvider;
import com.landavik.user.UserRepository;
import com.landavik.user.UserUseCase;
import com.landavik.util.Translate;
import com.landavik.vouchers.usecase.VoucherUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SplashScreenPresenter_Factory implements Factory<SplashScreenPresenter> {
  // One provider per presenter field, read only inside get(), so no dependency is asked for until
  // a presenter is requested.
  private final Provider<UserUseCase> userUseCaseProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<ClientConfigUseCase> clientConfigUseCaseProvider;

  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<UserCredentialProvider> credentialProviderProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<VoucherUseCase> voucherUseCaseProvider;

  private final Provider<Translate> translateProvider;

  private final Provider<ClientApi> clientApiProvider;

  private final Provider<LocationUseCase> locationUseCaseProvider;

  // Providers are stored without checks; a null one only shows up as a NullPointerException when
  // get() reaches its line.
  public SplashScreenPresenter_Factory(Provider<UserUseCase> userUseCaseProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<ClientConfigUseCase> clientConfigUseCaseProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<UserCredentialProvider> credentialProviderProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VoucherUseCase> voucherUseCaseProvider, Provider<Translate> translateProvider,
      Provider<ClientApi> clientApiProvider, Provider<LocationUseCase> locationUseCaseProvider) {
    this.userUseCaseProvider = userUseCaseProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.clientConfigUseCaseProvider = clientConfigUseCaseProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.credentialProviderProvider = credentialProviderProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.voucherUseCaseProvider = voucherUseCaseProvider;
    this.translateProvider = translateProvider;
    this.clientApiProvider = clientApiProvider;
    this.locationUseCaseProvider = locationUseCaseProvider;
  }

  @Override
  public SplashScreenPresenter get() {
    // The presenter is constructed before any field is set, so its constructor sees every injected
    // field as null and must not use them.
    SplashScreenPresenter instance = newInstance();
    // Each provider is queried in this fixed order. If one throws, the half-filled instance is
    // never returned, and the providers already queried have done their work.
    SplashScreenPresenter_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    SplashScreenPresenter_MembersInjector.injectAppRepository(instance, appRepositoryProvider.get());
    SplashScreenPresenter_MembersInjector.injectClientConfigUseCase(instance, clientConfigUseCaseProvider.get());
    SplashScreenPresenter_MembersInjector.injectLoginUseCase(instance, loginUseCaseProvider.get());
    SplashScreenPresenter_MembersInjector.injectCredentialProvider(instance, credentialProviderProvider.get());
    SplashScreenPresenter_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    SplashScreenPresenter_MembersInjector.injectVoucherUseCase(instance, voucherUseCaseProvider.get());
    SplashScreenPresenter_MembersInjector.injectTranslate(instance, translateProvider.get());
    SplashScreenPresenter_MembersInjector.injectClientApi(instance, clientApiProvider.get());
    SplashScreenPresenter_MembersInjector.injectLocationUseCase(instance, locationUseCaseProvider.get());
    return instance;
  }

  public static SplashScreenPresenter_Factory create(Provider<UserUseCase> userUseCaseProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<ClientConfigUseCase> clientConfigUseCaseProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<UserCredentialProvider> credentialProviderProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VoucherUseCase> voucherUseCaseProvider, Provider<Translate> translateProvider,
      Provider<ClientApi> clientApiProvider, Provider<LocationUseCase> locationUseCaseProvider) {
    // Each argument has its own generic Provider type, so passing two of them in swapped positions
    // fails to compile rather than wiring the wrong field.
    return new SplashScreenPresenter_Factory(userUseCaseProvider, appRepositoryProvider, clientConfigUseCaseProvider, loginUseCaseProvider, credentialProviderProvider, userRepositoryProvider, voucherUseCaseProvider, translateProvider, clientApiProvider, locationUseCaseProvider);
  }

  // The result has none of its dependencies set; callers that use this directly must inject the
  // fields themselves before using the presenter.
  public static SplashScreenPresenter newInstance() {
    return new SplashScreenPresenter();
  }
}
