package com.landavik.payment

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The user's payment methods: listed, added, renamed, made default and removed on the server, with
 * the last list kept in [PaymentsProvider].
 */
interface PaymentUseCase {

    /** The cached list, now and after each change. */
    val payments: Flowable<List<Payment>>

    /** Fetches the list from the server (and caches it). */
    fun getPaymentsSingle(): Single<List<Payment>>

    /**
     * Works like getPaymentsSingle, for callers that only need the cache updated. It completes
     * once the list is stored.
     */
    fun refreshPayments(): Completable

    /** The id of the default payment, or -1 when there is none. */
    fun getDefaultPaymentId(): Int

    /** A null name clears the name the user gave it. */
    fun update(id: Int, name: String?, isDefault: Boolean): Completable

    fun delete(id: Int): Completable

    /** Registers a payment method tokenised by [externalProvider] as [nonce]. */
    fun add(nonce: String, externalProvider: String, paymentType: String, deviceData: String, street: String?): Completable

    /** Forgets the cached list (on logout). */
    fun deleteAllPayments(): Completable
}
