/*
 * Flattens the payment methods and vouchers into one list of rows, rebuilt in full each time
 * either list is set. The rows use just two view types: headers, and one shared item layout that
 * serves payments, vouchers and action rows alike. Each row carries everything it needs to bind,
 * including its click callback, so taps reach the Delegate without any lookup by position. The
 * enabled flag is read at bind time, so changing it forces a full rebind.
 */
package com.landavik.menu.payments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.content.base.translate.JodaDateTimeFormatter
import com.landavik.databinding.MenuPaymentsHeaderBinding
import com.landavik.databinding.MenuPaymentsItemBinding
import com.landavik.util.BookingPriceFormatter
import com.landavik.util.LandavikDateTimeFormatter
import com.landavik.util.Translate

/**
 * The payments screen's list: the payment methods with a row to add one, then the vouchers with a
 * row to add a code and a link that explains vouchers.
 */
class MenuPaymentsAdapter(
    private val translate: Translate,
    private val delegate: Delegate,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Delegate {
        fun addPaymentClicked()
        fun addVoucherClicked()
        fun voucherHyperLinkClicked()
        fun paymentClicked(payment: PaymentsItem.Payment)
        fun voucherClicked(voucher: PaymentsItem.Voucher)
    }

    /**
     * Describes what sits at one list position; only Header has its own view type, and the other
     * three share ItemHolder.
     */
    private sealed class Row {
        class Header(@StringRes val text: Int) : Row()
        class Payment(val item: PaymentsItem.Payment) : Row()
        class Voucher(val item: PaymentsItem.Voucher) : Row()
        class Action(@StringRes val text: Int, val onClick: () -> Unit) : Row()
    }

    private var payments: List<PaymentsItem.Payment> = emptyList()
    private var vouchers: List<PaymentsItem.Voucher> = emptyList()
    /**
     * Built at construction from the empty lists, so the list starts with two headers and three
     * action rows, five rows in all.
     */
    private var rows: List<Row> = buildRows()
    /**
     * Read by ItemHolder.bind; header rows ignore it.
     */
    private var itemsEnabled = true

    fun setPayments(payments: List<PaymentsItem.Payment>) {
        this.payments = payments
        update()
    }

    fun setVouchers(vouchers: List<PaymentsItem.Voucher>) {
        this.vouchers = vouchers
        update()
    }

    fun enableItems(enable: Boolean) {
        itemsEnabled = enable
        // Every row is rebound so that each item view picks up the new enabled flag.
        notifyDataSetChanged()
    }

    private fun update() {
        // The whole list is rebuilt and redrawn with no diffing. For example, 2 payments and 1
        // voucher give 1+2+1+1+1+1+1 = 8 rows.
        rows = buildRows()
        notifyDataSetChanged()
    }

    /**
     * The order is fixed: the methods header, the payments, the add-payment action, the vouchers
     * header, the vouchers, the add-voucher action, then the info link. The action lambdas only
     * call the delegate when they are tapped.
     */
    private fun buildRows(): List<Row> =
        listOf<Row>(Row.Header(R.string.menu_payments_methods)) +
            payments.map { Row.Payment(it) } +
            Row.Action(R.string.menu_payments_add_payment) { delegate.addPaymentClicked() } +
            Row.Header(R.string.menu_payments_vouchers) +
            vouchers.map { Row.Voucher(it) } +
            Row.Action(R.string.menu_payments_add_voucher) { delegate.addVoucherClicked() } +
            Row.Action(R.string.menu_payments_voucher_info) { delegate.voucherHyperLinkClicked() }

    override fun getItemCount() = rows.size

    /**
     * A Header maps to TYPE_HEADER and every other row to TYPE_ITEM, which is what makes the
     * holder casts in onBindViewHolder hold.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is Row.Header) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(MenuPaymentsHeaderBinding.inflate(inflater, parent, false))
        } else {
            ItemHolder(MenuPaymentsItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The when covers every Row subclass. Each cast relies on getItemViewType having chosen
        // the matching holder for the same position.
        when (val row = rows[position]) {
            is Row.Header -> (holder as HeaderHolder).binding.menuPaymentsHeader.setText(row.text)
            is Row.Payment -> (holder as ItemHolder).bind(
                icon = row.item.model.imageResource,
                title = row.item.model.getTitle(translate),
                subtitle = row.item.model.getSubTitle(translate),
            ) { delegate.paymentClicked(row.item) }
            is Row.Voucher -> (holder as ItemHolder).bind(
                icon = R.drawable.ic_voucher,
                title = BookingPriceFormatter.formatPrice(row.item.voucher.amount, row.item.voucher.currency, "", false),
                subtitle = translate.fromId(
                    R.string.menu_voucher_detail_expiry_text,
                    JodaDateTimeFormatter.formatDateDefaultLocale(LandavikDateTimeFormatter.Formatter.FullDateWithoutTime, row.item.voucher.validity),
                ),
            ) { delegate.voucherClicked(row.item) }
            is Row.Action -> (holder as ItemHolder).bind(icon = R.drawable.ic_add, title = translate.fromId(row.text), subtitle = "", onClick = row.onClick)
        }
    }

    private class HeaderHolder(val binding: MenuPaymentsHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Declared inner so that bind can read the adapter's itemsEnabled.
     */
    private inner class ItemHolder(val binding: MenuPaymentsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(icon: Int, title: String, subtitle: String, onClick: () -> Unit) {
            binding.menuPaymentsItemIcon.setImageResource(icon)
            binding.menuPaymentsItemTitle.text = title
            binding.menuPaymentsItemSubtitle.text = subtitle
            // An empty subtitle, which action rows always pass, hides the subtitle line.
            binding.menuPaymentsItemSubtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
            binding.root.isEnabled = itemsEnabled
            // Each bind replaces the listener left by the row this holder showed before; a
            // disabled root view does not deliver clicks.
            binding.root.setOnClickListener { onClick() }
        }
    }

    /**
     * The two view type values; they only need to differ from each other.
     */
    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
