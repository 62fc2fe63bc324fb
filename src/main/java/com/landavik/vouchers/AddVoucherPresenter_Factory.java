/*
 * Builds AddVoucherPresenter instances for dependency injection by calling the no-argument
 * constructor and then setting the voucherUseCase field.
 */
package com.landavik.vouchers;

import com.landavik.vouchers.usecase.VoucherUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddVoucherPresenter_Factory implements Factory<AddVoucherPresenter> {
  private final Provider<VoucherUseCase> voucherUseCaseProvider;

  public AddVoucherPresenter_Factory(Provider<VoucherUseCase> voucherUseCaseProvider) {
    this.voucherUseCaseProvider = voucherUseCaseProvider;
  }

  @Override
  public AddVoucherPresenter get() {
    // Each get call creates a new presenter and pulls a fresh value from the provider. The field
    // is filled after construction, so it is still null inside the constructor.
    AddVoucherPresenter instance = newInstance();
    AddVoucherPresenter_MembersInjector.injectVoucherUseCase(instance, voucherUseCaseProvider.get());
    return instance;
  }

  public static AddVoucherPresenter_Factory create(Provider<VoucherUseCase> voucherUseCaseProvider) {
    return new AddVoucherPresenter_Factory(voucherUseCaseProvider);
  }

  public static AddVoucherPresenter newInstance() {
    return new AddVoucherPresenter();
  }
}
