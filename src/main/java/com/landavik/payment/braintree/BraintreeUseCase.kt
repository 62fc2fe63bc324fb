package com.landavik.payment.braintree

import com.landavik.network.ClientApi
import com.landavik.payment.PaymentProviderSettings
import io.reactivex.Single
import javax.inject.Inject

/**
 * What the Braintree drop-in needs from the server.
 */
class BraintreeUseCase @Inject constructor(private val clientApi: ClientApi) {

    /** The client token for the drop-in and whether adding a card goes through 3-D Secure. */
    fun getProviderSettings(): Single<PaymentProviderSettings> =
        clientApi.getPaymentProviderSettings(PROVIDER)

    private companion object {
        // The provider name sent with the request. Payment compares against the same name,
        // ignoring case.
        const val PROVIDER = "braintree"
    }
}
