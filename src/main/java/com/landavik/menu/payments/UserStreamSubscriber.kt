package com.landavik.menu.payments

import com.landavik.tools.LifeCycleAwareSource
import com.landavik.user.UserEntity
import io.reactivex.Flowable

/**
 * Refreshes payments and vouchers, quietly, whenever another user is signed in.
 */
internal class UserStreamSubscriber(private val presenter: MenuPaymentsPresenter) : LifeCycleAwareSource.FlowableSubscriber<UserEntity> {
    /**
     * Each emitted user starts one refresh; the user passes on unchanged.
     */
    override fun subscribe(flowable: Flowable<UserEntity>): Flowable<UserEntity> =
        flowable.doOnNext { presenter.refresh(false) }
}
