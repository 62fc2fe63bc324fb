package com.landavik.menu;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements MenuInitialPresenter.Factory over Dagger's factory of the presenter, in the form Dagger gives an
 * assisted factory; Dagger, running over the Java sources only, does not make it for a Kotlin
 * class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MenuInitialPresenter_Factory_Impl implements MenuInitialPresenter.Factory {
  private final MenuInitialPresenter_Factory delegateFactory;

  MenuInitialPresenter_Factory_Impl(MenuInitialPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MenuInitialPresenter create(SavedStateHandle savedStateHandle) {
    // Only the handle comes from the caller; the delegate supplies the presenter's injected
    // dependencies.
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<MenuInitialPresenter.Factory> create(MenuInitialPresenter_Factory delegateFactory) {
    // The factory keeps no state beyond its delegate, so one instance wrapped in InstanceFactory
    // serves every request.
    return InstanceFactory.create(new MenuInitialPresenter_Factory_Impl(delegateFactory));
  }

  // Same as create, but typed as Dagger's own Provider.
  public static dagger.internal.Provider<MenuInitialPresenter.Factory> createFactoryProvider(
      MenuInitialPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new MenuInitialPresenter_Factory_Impl(delegateFactory));
  }
}
