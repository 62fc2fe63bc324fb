/*
 * Dagger factory that builds a new VoucherPresenter on every get() call. It constructs the
 * presenter with the no-argument constructor and then sets its three injected fields from the held
 * providers, in the order use case, user use case, payments provider.
 */
package com.landavik.vouchers;

import com.landavik.payment.PaymentsProvider;
import com.landavik.user.UserUseCase;
import com.landavik.vouchers.usecase.VoucherUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoucherPresenter_Factory implements Factory<VoucherPresenter> {
  private final Provider<VoucherUseCase> voucherUseCaseProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  private final Provider<PaymentsProvider> paymentsProviderProvider;

  public VoucherPresenter_Factory(Provider<VoucherUseCase> voucherUseCaseProvider,
      Provider<UserUseCase> userUseCaseProvider, Provider<PaymentsProvider> paymentsProviderProvider) {
    this.voucherUseCaseProvider = voucherUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.paymentsProviderProvider = paymentsProviderProvider;
  }

  @Override
  public VoucherPresenter get() {
    // Fields are set only after construction, so the VoucherPresenter constructor cannot rely on
    // them.
    VoucherPresenter instance = newInstance();
    VoucherPresenter_MembersInjector.injectVoucherUseCase(instance, voucherUseCaseProvider.get());
    VoucherPresenter_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    VoucherPresenter_MembersInjector.injectPaymentsProvider(instance, paymentsProviderProvider.get());
    return instance;
  }

  /**
   * Static entry point equal to the constructor; newInstance below gives an instance with no
   * fields set.
   */
  public static VoucherPresenter_Factory create(
      Provider<VoucherUseCase> voucherUseCaseProvider,
      Provider<UserUseCase> userUseCaseProvider, Provider<PaymentsProvider> paymentsProviderProvider) {
    return new VoucherPresenter_Factory(
        voucherUseCaseProvider, userUseCaseProvider, paymentsProviderProvider);
  }

  public static VoucherPresenter newInstance() {
    return new VoucherPresenter();
  }
}
