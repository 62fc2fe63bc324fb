/*
 * Dagger members injector for SelectVoucherPaymentDialog that keeps a Provider for the view model
 * factory, Translate and the payment presenter. injectMembers sets the factory through the base
 * dialog's injector, then assigns Translate and the presenter, so both must be in place before
 * onViewCreated calls presenter.init and translates the title.
 */
package com.landavik.vouchers.dialogs;

import com.landavik.content.dialog.BaseDialogFragment_MembersInjector;
import com.landavik.di.InjectingSavedStateViewModelFactory;
import com.landavik.util.Translate;
import com.landavik.vouchers.SelectVoucherPaymentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectVoucherPaymentDialog_MembersInjector implements MembersInjector<SelectVoucherPaymentDialog> {
  private final Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider;

  private final Provider<Translate> translateProvider;

  private final Provider<SelectVoucherPaymentPresenter> presenterProvider;

  public SelectVoucherPaymentDialog_MembersInjector(
      Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider,
      Provider<Translate> translateProvider,
      Provider<SelectVoucherPaymentPresenter> presenterProvider) {
    this.defaultViewModelFactoryProvider = defaultViewModelFactoryProvider;
    this.translateProvider = translateProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectVoucherPaymentDialog> create(
      Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider,
      Provider<Translate> translateProvider,
      Provider<SelectVoucherPaymentPresenter> presenterProvider) {
    return new SelectVoucherPaymentDialog_MembersInjector(defaultViewModelFactoryProvider, translateProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SelectVoucherPaymentDialog instance) {
    // The base class's field is filled first, then the subclass fields. Each get() runs once per
    // injection.
    BaseDialogFragment_MembersInjector.injectDefaultViewModelFactory(instance, defaultViewModelFactoryProvider.get());
    injectTranslate(instance, translateProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The static setters write the package-visible fields directly and can be called on their own by
   * other injectors.
   */
  public static void injectTranslate(SelectVoucherPaymentDialog instance, Translate translate) {
    instance.translate = translate;
  }

  public static void injectPresenter(SelectVoucherPaymentDialog instance,
      SelectVoucherPaymentPresenter presenter) {
    instance.presenter = presenter;
  }
}
