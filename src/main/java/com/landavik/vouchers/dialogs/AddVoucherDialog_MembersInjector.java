/*
 * Dagger members injector that fills in an AddVoucherDialog after it has been created.
 * injectMembers first sets the base dialog's view model factory, then the translator, then the
 * presenter, taking each from its provider. The static inject methods write the dialog's
 * package-visible fields directly, which is why this class sits in the same package. They can also
 * be called on their own with ready values.
 */
package com.landavik.vouchers.dialogs;

import com.landavik.content.dialog.BaseDialogFragment_MembersInjector;
import com.landavik.di.InjectingSavedStateViewModelFactory;
import com.landavik.util.Translate;
import com.landavik.vouchers.AddVoucherPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddVoucherDialog_MembersInjector implements MembersInjector<AddVoucherDialog> {
  private final Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider;

  private final Provider<Translate> translatorProvider;

  private final Provider<AddVoucherPresenter> presenterProvider;

  public AddVoucherDialog_MembersInjector(
      Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider,
      Provider<Translate> translatorProvider, Provider<AddVoucherPresenter> presenterProvider) {
    this.defaultViewModelFactoryProvider = defaultViewModelFactoryProvider;
    this.translatorProvider = translatorProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static creator equal to the constructor, taking the same three providers.
   */
  public static MembersInjector<AddVoucherDialog> create(
      Provider<InjectingSavedStateViewModelFactory> defaultViewModelFactoryProvider,
      Provider<Translate> translatorProvider, Provider<AddVoucherPresenter> presenterProvider) {
    return new AddVoucherDialog_MembersInjector(
        defaultViewModelFactoryProvider, translatorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(AddVoucherDialog instance) {
    // The base class's field is set through that class's own injector before this class's fields.
    BaseDialogFragment_MembersInjector.injectDefaultViewModelFactory(instance, defaultViewModelFactoryProvider.get());
    injectTranslator(instance, translatorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectTranslator(AddVoucherDialog instance, Translate translator) {
    instance.translator = translator;
  }

  public static void injectPresenter(AddVoucherDialog instance, AddVoucherPresenter presenter) {
    instance.presenter = presenter;
  }
}
