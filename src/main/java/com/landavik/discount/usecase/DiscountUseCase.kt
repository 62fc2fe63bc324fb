package com.landavik.discount.usecase

import com.landavik.api.entity.Discount
import com.landavik.network.ClientApi
import io.reactivex.Single
import javax.inject.Inject

/**
 * The user's discount: the one they hold, and activating a campaign code for a new one.
 */
class DiscountUseCase @Inject constructor(private val clientApi: ClientApi) {

    /**
     * The discount the user holds now. activateCampaignCode reads it again after activating, so it
     * gives what the server reports then.
     */
    fun getActiveDiscount(): Single<Discount> = clientApi.discount

    /**
     * Fails with InvalidCampaignCodeException or NotEligibleForCampaignException when the server
     * refuses the code.
     */
    fun activateCampaignCode(code: String): Single<Discount> =
        clientApi.activateDiscount(code).andThen(clientApi.discount)
}
