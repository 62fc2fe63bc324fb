package com.landavik.menu.payments

import com.landavik.payment.exceptions.CardHasActiveOrdersException
import com.landavik.tools.LifeCycleAwareSource
import io.reactivex.Completable

/**
 * Ends a removal: the loader goes away; a card still paying for active trips is kept and the user
 * told why, any other failure gets the general snack.
 */
internal class RemovePaymentCompletableSubscriber(private val presenter: MenuPaymentsPresenter) : LifeCycleAwareSource.CompletableSubscriber {
    /**
     * doFinally runs on completion, error or dispose, so the loader always goes away. Errors pass
     * on downstream after the snack.
     */
    override fun subscribe(completable: Completable): Completable =
        completable
            .doFinally { presenter.view.showLoader(false) }
            .doOnError {
                // Only this exception gets its own message.
                if (it is CardHasActiveOrdersException) {
                    presenter.view.showDeleteCardWithActiveOrderErrorSnack()
                } else {
                    presenter.view.showAPIErrorSnack()
                }
            }
}
