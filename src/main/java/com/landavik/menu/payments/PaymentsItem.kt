package com.landavik.menu.payments

import com.landavik.payment.model.PaymentDisplayModel

/**
 * A row of the payments screen: one of the user's payment methods, or one of their vouchers.
 */
sealed class PaymentsItem {
    /**
     * Its model also yields the Payment whose isDefault the edit dialog shows.
     */
    class Payment(val model: PaymentDisplayModel) : PaymentsItem()

    class Voucher(val voucher: com.landavik.vouchers.Voucher) : PaymentsItem()
}
