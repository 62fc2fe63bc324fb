/*
 * Sets the dependency fields of a SplashScreenPresenter that already exists, such as one created
 * outside the factory. An instance holds ten providers, and injectMembers pulls one value from
 * each and passes it to the matching static setter. SplashScreenPresenter_Factory.get calls the
 * same static setters right after constructing a presenter, so both paths assign the fields
 * identically and in the same order. create wraps the constructor and returns the object typed as
 * the MembersInjector interface.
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

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SplashScreenPresenter_MembersInjector implements MembersInjector<SplashScreenPresenter> {
  // These providers mirror the factory's one for one; they are queried each time injectMembers
  // runs, never at construction.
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

  // No provider is read or checked here, so a missing binding or null provider only fails later,
  // inside injectMembers.
  public SplashScreenPresenter_MembersInjector(Provider<UserUseCase> userUseCaseProvider,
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

  // Returning the interface type lets callers inject presenters without depending on this concrete
  // class.
  public static MembersInjector<SplashScreenPresenter> create(
      Provider<UserUseCase> userUseCaseProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<ClientConfigUseCase> clientConfigUseCaseProvider,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<UserCredentialProvider> credentialProviderProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<VoucherUseCase> voucherUseCaseProvider, Provider<Translate> translateProvider,
      Provider<ClientApi> clientApiProvider, Provider<LocationUseCase> locationUseCaseProvider) {
    return new SplashScreenPresenter_MembersInjector(userUseCaseProvider, appRepositoryProvider, clientConfigUseCaseProvider, loginUseCaseProvider, credentialProviderProvider, userRepositoryProvider, voucherUseCaseProvider, translateProvider, clientApiProvider, locationUseCaseProvider);
  }

  // Calling this on a presenter that was already injected overwrites every field with fresh
  // provider values. If a provider throws partway, fields set before it keep their new values and
  // later ones keep their old values.
  @Override
  public void injectMembers(SplashScreenPresenter instance) {
    // The order of these calls matches the factory's get(), so providers with side effects run in
    // the same sequence on both paths.
    injectUserUseCase(instance, userUseCaseProvider.get());
    injectAppRepository(instance, appRepositoryProvider.get());
    injectClientConfigUseCase(instance, clientConfigUseCaseProvider.get());
    injectLoginUseCase(instance, loginUseCaseProvider.get());
    injectCredentialProvider(instance, credentialProviderProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectVoucherUseCase(instance, voucherUseCaseProvider.get());
    injectTranslate(instance, translateProvider.get());
    injectClientApi(instance, clientApiProvider.get());
    injectLocationUseCase(instance, locationUseCaseProvider.get());
  }

  // The static setters assign package-visible fields directly, which requires those presenter
  // fields to be non-private and in package com.landavik. They store the value as given, null
  // included.
  public static void injectUserUseCase(SplashScreenPresenter instance, UserUseCase userUseCase) {
    // Assigning straight to the field means the presenter receives no notification that a
    // dependency changed.
    instance.userUseCase = userUseCase;
  }

  public static void injectAppRepository(SplashScreenPresenter instance,
      AppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectClientConfigUseCase(SplashScreenPresenter instance,
      ClientConfigUseCase clientConfigUseCase) {
    instance.clientConfigUseCase = clientConfigUseCase;
  }

  public static void injectLoginUseCase(SplashScreenPresenter instance,
      LoginUseCase loginUseCase) {
    instance.loginUseCase = loginUseCase;
  }

  public static void injectCredentialProvider(SplashScreenPresenter instance,
      UserCredentialProvider credentialProvider) {
    // The field is named credentialProvider although its type is UserCredentialProvider; renaming
    // either side requires updating this assignment.
    instance.credentialProvider = credentialProvider;
  }

  public static void injectUserRepository(SplashScreenPresenter instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectVoucherUseCase(SplashScreenPresenter instance,
      VoucherUseCase voucherUseCase) {
    instance.voucherUseCase = voucherUseCase;
  }

  public static void injectTranslate(SplashScreenPresenter instance, Translate translate) {
    // Translate is set before clientApi and locationUseCase, but none of these setters reads
    // another field, so their order does not affect the values stored.
    instance.translate = translate;
  }

  public static void injectClientApi(SplashScreenPresenter instance, ClientApi clientApi) {
    instance.clientApi = clientApi;
  }

  public static void injectLocationUseCase(SplashScreenPresenter instance,
      LocationUseCase locationUseCase) {
    // The last field set; after this line the presenter holds a value, possibly null, for all ten
    // injected dependencies.
    instance.locationUseCase = locationUseCase;
  }
}
