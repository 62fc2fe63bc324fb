/*
 * Dagger members injector for SelectVoucherDialog that holds one Provider per injected dependency
 * and copies their values into the dialog's fields. injectMembers sets the view model factory
 * through the base dialog's injector first, then sets the voucher presenter and Translate fields
 * directly, so those fields must stay visible to this package for the assignments to compile.
 */
package com.landavik.vouchers.dialogs;

import com.landavik.content.dialog.BaseDialogFragment_MembersInjector;
import com.landavik.di.InjectingSavedStateViewModelFactory;
import com.landavik.util.Translate;
import com.landavik.vouchers.VoucherPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectVoucherDialog_MembersInjector implements MembersInjector<SelectVoucherDialog> {
  private final Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider;

  private final Provider<VoucherPresenter> voucherPresenterProvider;

  private final Provider<Translate> translateProvider;

  public SelectVoucherDialog_MembersInjector(
      Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider,
      Provider<VoucherPresenter> voucherPresenterProvider, Provider<Translate> translateProvider) {
    this.defaultViewModelFactoryProvider = defaultViewModelFactoryProvider;
    this.voucherPresenterProvider = voucherPresenterProvider;
    this.translateProvider = translateProvider;
  }

  public static MembersInjector<SelectVoucherDialog> create(
      Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider,
      Provider<VoucherPresenter> voucherPresenterProvider, Provider<Translate> translateProvider) {
    return new SelectVoucherDialog_MembersInjector(defaultViewModelFactoryProvider, voucherPresenterProvider, translateProvider);
  }

  @Override
  public void injectMembers(SelectVoucherDialog instance) {
    // get() is called on every injection, so whether each dialog gets a shared or a new presenter
    // and Translate is decided by the providers, not here.
    BaseDialogFragment_MembersInjector.injectDefaultViewModelFactory(instance, defaultViewModelFactoryProvider.get());
    injectVoucherPresenter(instance, voucherPresenterProvider.get());
    injectTranslate(instance, translateProvider.get());
  }

  /**
   * The static setters let another injector fill one field without building this class.
   */
  public static void injectVoucherPresenter(SelectVoucherDialog instance,
      VoucherPresenter voucherPresenter) {
    instance.voucherPresenter = voucherPresenter;
  }

  public static void injectTranslate(SelectVoucherDialog instance, Translate translate) {
    instance.translate = translate;
  }
}
