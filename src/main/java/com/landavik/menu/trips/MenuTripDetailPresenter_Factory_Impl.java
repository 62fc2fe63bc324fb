package com.landavik.menu.trips;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements MenuTripDetailPresenter.Factory over Dagger's factory of the presenter, in the form Dagger gives an
 * assisted factory; Dagger, running over the Java sources only, does not make it for a Kotlin
 * class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MenuTripDetailPresenter_Factory_Impl implements MenuTripDetailPresenter.Factory {
  private final MenuTripDetailPresenter_Factory delegateFactory;

  MenuTripDetailPresenter_Factory_Impl(MenuTripDetailPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MenuTripDetailPresenter create(SavedStateHandle savedStateHandle) {
    // The saved state handle is the assisted argument; it goes straight to Dagger's factory.
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<MenuTripDetailPresenter.Factory> create(MenuTripDetailPresenter_Factory delegateFactory) {
    // InstanceFactory wraps the one Impl, so every get() hands out the same factory.
    return InstanceFactory.create(new MenuTripDetailPresenter_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MenuTripDetailPresenter.Factory> createFactoryProvider(
      MenuTripDetailPresenter_Factory delegateFactory) {
    // The same factory as create(), typed as Dagger's own Provider.
    return InstanceFactory.create(new MenuTripDetailPresenter_Factory_Impl(delegateFactory));
  }
}
