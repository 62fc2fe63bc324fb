package com.landavik.menu.logout;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements LogoutAddPasswordPresenter.Factory over Dagger's factory of the presenter, in the form Dagger gives an
 * assisted factory; Dagger, running over the Java sources only, does not make it for a Kotlin
 * class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class LogoutAddPasswordPresenter_Factory_Impl implements LogoutAddPasswordPresenter.Factory {
  private final LogoutAddPasswordPresenter_Factory delegateFactory;

  LogoutAddPasswordPresenter_Factory_Impl(LogoutAddPasswordPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LogoutAddPasswordPresenter create(SavedStateHandle savedStateHandle) {
    // Only the handle comes from the caller; the delegate supplies the presenter's injected
    // dependencies.
    return delegateFactory.get(savedStateHandle);
  }

  // The factory keeps no state beyond its delegate, so one instance wrapped in InstanceFactory
  // serves every request.
  public static Provider<LogoutAddPasswordPresenter.Factory> create(LogoutAddPasswordPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new LogoutAddPasswordPresenter_Factory_Impl(delegateFactory));
  }

  // Same as create, but typed as Dagger's own Provider.
  public static dagger.internal.Provider<LogoutAddPasswordPresenter.Factory> createFactoryProvider(
      LogoutAddPasswordPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new LogoutAddPasswordPresenter_Factory_Impl(delegateFactory));
  }
}
