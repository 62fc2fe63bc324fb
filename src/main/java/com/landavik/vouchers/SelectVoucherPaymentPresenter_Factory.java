/*
 * Supplies SelectVoucherPaymentPresenter through constructor injection, reading the PaymentUseCase
 * from its provider.
 */
package com.landavik.vouchers;

import com.landavik.payment.PaymentUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectVoucherPaymentPresenter_Factory implements Factory<SelectVoucherPaymentPresenter> {
  private final Provider<PaymentUseCase> paymentUseCaseProvider;

  public SelectVoucherPaymentPresenter_Factory(Provider<PaymentUseCase> paymentUseCaseProvider) {
    this.paymentUseCaseProvider = paymentUseCaseProvider;
  }

  @Override
  public SelectVoucherPaymentPresenter get() {
    // Each call asks the provider again and builds a new presenter, so presenters share a use case
    // only if the provider returns the same one.
    return newInstance(paymentUseCaseProvider.get());
  }

  public static SelectVoucherPaymentPresenter_Factory create(
      Provider<PaymentUseCase> paymentUseCaseProvider) {
    return new SelectVoucherPaymentPresenter_Factory(paymentUseCaseProvider);
  }

  public static SelectVoucherPaymentPresenter newInstance(PaymentUseCase paymentUseCase) {
    return new SelectVoucherPaymentPresenter(paymentUseCase);
  }
}
