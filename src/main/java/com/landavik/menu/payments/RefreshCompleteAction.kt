package com.landavik.menu.payments

import io.reactivex.functions.Action
import timber.log.Timber

/**
 * The end of a successful refresh of payments and vouchers; the lists themselves arrive through
 * their streams.
 */
internal object RefreshCompleteAction : Action {
    /**
     * Only logs; nothing on screen changes here.
     */
    override fun run() {
        Timber.d("Payments and vouchers refreshed")
    }
}
