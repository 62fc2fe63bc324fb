package com.landavik.menu.trips;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements MenuTripsPresenter.Factory over Dagger's factory of the presenter, in the form Dagger gives an
 * assisted factory; Dagger, running over the Java sources only, does not make it for a Kotlin
 * class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MenuTripsPresenter_Factory_Impl implements MenuTripsPresenter.Factory {
  // Builds the presenter from the injected dependencies plus the assisted SavedStateHandle.
  private final MenuTripsPresenter_Factory delegateFactory;

  MenuTripsPresenter_Factory_Impl(MenuTripsPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MenuTripsPresenter create(SavedStateHandle savedStateHandle) {
    // Every call gives a new presenter for the handle passed in.
    return delegateFactory.get(savedStateHandle);
  }

  // Both providers wrap one factory instance; they differ only in the Provider type they return.
  public static Provider<MenuTripsPresenter.Factory> create(MenuTripsPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new MenuTripsPresenter_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MenuTripsPresenter.Factory> createFactoryProvider(
      MenuTripsPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new MenuTripsPresenter_Factory_Impl(delegateFactory));
  }
}
