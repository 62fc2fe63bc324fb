package com.landavik.menu.favorites;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements MenuFavoritesPresenter.Factory over Dagger's factory of the presenter, in the form Dagger gives an
 * assisted factory; Dagger, running over the Java sources only, does not make it for a Kotlin
 * class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MenuFavoritesPresenter_Factory_Impl implements MenuFavoritesPresenter.Factory {
  private final MenuFavoritesPresenter_Factory delegateFactory;

  MenuFavoritesPresenter_Factory_Impl(MenuFavoritesPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MenuFavoritesPresenter create(SavedStateHandle savedStateHandle) {
    // Only the handle comes from the caller; the delegate supplies the presenter's injected
    // dependencies.
    return delegateFactory.get(savedStateHandle);
  }

  // The factory keeps no state beyond its delegate, so one instance wrapped in InstanceFactory
  // serves every request.
  public static Provider<MenuFavoritesPresenter.Factory> create(MenuFavoritesPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new MenuFavoritesPresenter_Factory_Impl(delegateFactory));
  }

  // Same as create, but typed as Dagger's own Provider.
  public static dagger.internal.Provider<MenuFavoritesPresenter.Factory> createFactoryProvider(
      MenuFavoritesPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new MenuFavoritesPresenter_Factory_Impl(delegateFactory));
  }
}
