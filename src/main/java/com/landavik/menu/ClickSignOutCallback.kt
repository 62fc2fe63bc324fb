package com.landavik.menu

import com.landavik.tools.LifeCycleAwareSource
import io.reactivex.Completable

/**
 * Once the user is logged out in place, the menu gives way to the start screen, with nothing to go
 * back to.
 */
internal class ClickSignOutCallback(private val presenter: MenuInitialPresenter) : LifeCycleAwareSource.CompletableSubscriber {
    /**
     * Only completion navigates. An error passes on untouched, and the menu stays.
     */
    override fun subscribe(completable: Completable): Completable =
        completable.doOnComplete { presenter.view.navigateToRegisterFlow(clearBackStack = true) }
}
