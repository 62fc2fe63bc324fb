package com.landavik.menu.payments;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements MenuPaymentsPresenter.Factory over Dagger's factory of the presenter, in the form Dagger gives an
 * assisted factory; Dagger, running over the Java sources only, does not make it for a Kotlin
 * class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MenuPaymentsPresenter_Factory_Impl implements MenuPaymentsPresenter.Factory {
  private final MenuPaymentsPresenter_Factory delegateFactory;

  MenuPaymentsPresenter_Factory_Impl(MenuPaymentsPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MenuPaymentsPresenter create(SavedStateHandle savedStateHandle) {
    // The saved state handle is the assisted argument; it goes straight to Dagger's factory.
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<MenuPaymentsPresenter.Factory> create(MenuPaymentsPresenter_Factory delegateFactory) {
    // InstanceFactory wraps the one Impl, so every get() hands out the same factory.
    return InstanceFactory.create(new MenuPaymentsPresenter_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MenuPaymentsPresenter.Factory> createFactoryProvider(
      MenuPaymentsPresenter_Factory delegateFactory) {
    // The same factory as create(), typed as Dagger's own Provider.
    return InstanceFactory.create(new MenuPaymentsPresenter_Factory_Impl(delegateFactory));
  }
}
