package com.landavik.menu

import com.landavik.api.entity.Discount
import com.landavik.tools.LifeCycleAwareSource
import io.reactivex.Single

/**
 * Shows the user's active discount once it has loaded; without one (the server answers with an
 * error) the user is offered to add a campaign code. The loader goes away either way.
 */
internal class ClickDiscountCallback(val presenter: MenuInitialPresenter) : LifeCycleAwareSource.SingleSubscriber<Discount> {
    /**
     * doFinally also runs on disposal, so the loader hides even when the subscriber leaves before
     * the answer.
     */
    override fun subscribe(single: Single<Discount>): Single<Discount> =
        single
            .doFinally { presenter.view.showLoader(false) }
            .doOnSuccess(MenuInitialPresenter.ClickDiscountAccept(this))
            .doOnError { presenter.view.showAddCampaignCodeDialog() }
}
