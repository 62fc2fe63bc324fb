package com.landavik.menu.about;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements MenuAboutPresenter.Factory over Dagger's factory of the presenter, in the form Dagger gives an
 * assisted factory; Dagger, running over the Java sources only, does not make it for a Kotlin
 * class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MenuAboutPresenter_Factory_Impl implements MenuAboutPresenter.Factory {
  private final MenuAboutPresenter_Factory delegateFactory;

  MenuAboutPresenter_Factory_Impl(MenuAboutPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MenuAboutPresenter create(SavedStateHandle savedStateHandle) {
    // Only the handle comes from the caller; the delegate supplies the presenter's injected
    // dependencies.
    return delegateFactory.get(savedStateHandle);
  }

  // The factory keeps no state beyond its delegate, so one instance wrapped in InstanceFactory
  // serves every request.
  public static Provider<MenuAboutPresenter.Factory> create(MenuAboutPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new MenuAboutPresenter_Factory_Impl(delegateFactory));
  }

  // Same as create, but typed as Dagger's own Provider.
  public static dagger.internal.Provider<MenuAboutPresenter.Factory> createFactoryProvider(
      MenuAboutPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new MenuAboutPresenter_Factory_Impl(delegateFactory));
  }
}
