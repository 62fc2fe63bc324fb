package com.landavik.menu.payments

import com.landavik.tools.LifeCycleAwareSource
import io.reactivex.Completable

/**
 * Ends a rename or default change: the loader goes away, and a failure is told with a snack.
 */
internal class UpdatePaymentCompletableSubscriber(private val presenter: MenuPaymentsPresenter) : LifeCycleAwareSource.CompletableSubscriber {
    /**
     * doFinally hides the loader on every ending. An error gets the snack and still passes on.
     */
    override fun subscribe(completable: Completable): Completable =
        completable
            .doFinally { presenter.view.showLoader(false) }
            .doOnError { presenter.view.showAPIErrorSnack() }
}
