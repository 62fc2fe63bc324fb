/*
 * Talks to the server through ClientApi and keeps PaymentsProvider's cache in step with it. Every
 * successful fetch writes the mapped list into the cache, and each update, delete and add is
 * followed by a fresh fetch, so observers of payments see the server's state after the change. The
 * default id is read from the cache alone, without a network call.
 */
package com.landavik.payment

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.landavik.network.ClientApi
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

class PaymentUseCaseImpl @Inject constructor(
    private val clientApi: ClientApi,
    private val paymentsProvider: PaymentsProvider,
) : PaymentUseCase {

    override val payments: Flowable<List<Payment>>
        get() = paymentsProvider.paymentsStream()

    /**
     * A missing payments list becomes an empty one, so the cache never receives null.
     */
    override fun getPaymentsSingle(): Single<List<Payment>> =
        clientApi.payments
            .map { response -> response.payments.orEmpty().map { Payment(it) } }
            .doOnSuccess { paymentsProvider.setPayments(it) }

    override fun refreshPayments(): Completable = getPaymentsSingle().ignoreElement()

    override fun getDefaultPaymentId(): Int =
        PaymentsProvider.getDefaultPayment(paymentsProvider.cachedPayments)?.id ?: -1

    /**
     * andThen starts the refresh only after the server call completes; a failed update ends with
     * its error and leaves the cache as it was.
     */
    override fun update(id: Int, name: String?, isDefault: Boolean): Completable =
        clientApi.updatePayment(id, name, isDefault).andThen(refreshPayments())

    override fun delete(id: Int): Completable =
        clientApi.deletePayment(id).andThen(refreshPayments())

    override fun add(nonce: String, externalProvider: String, paymentType: String, deviceData: String, street: String?): Completable {
        // The provider's token travels in PaymentParams together with the device data collected
        // for its fraud checks.
        val paymentParams = Gson().toJson(PaymentParams(nonce, deviceData, paymentType, street))
        // A new method gets an empty description and is not made default; the parsed response is
        // dropped and only the refresh matters.
        return clientApi.addPayment(externalProvider, paymentParams, "", false, paymentType, null)
            .ignoreElement()
            .andThen(refreshPayments())
    }

    /**
     * Clears the local cache only; nothing is sent to the server.
     */
    override fun deleteAllPayments(): Completable =
        Completable.fromAction { paymentsProvider.setPayments(emptyList()) }

    private class PaymentParams(
        @SerializedName("Nonce") val nonce: String,
        @SerializedName("DeviceData") val deviceData: String,
        @SerializedName("PaymentType") val paymentType: String,
        @SerializedName("Street") val street: String?,
    )
}
