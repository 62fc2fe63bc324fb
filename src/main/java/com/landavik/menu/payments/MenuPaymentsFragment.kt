/*
 * Shows the payments screen as a passive view. The presenter pushes payments, vouchers, loader,
 * refresh and enabled state, and calls back here to open the add-payment screen, the add-email
 * screen, registration or dialogs. The presenter is also the adapter's delegate and the callback
 * of child dialogs, so taps and dialog answers go straight to it. Adding a payment can pass
 * through the email screen first: when that screen reports a saved email, the add request goes to
 * the presenter again. The binding and adapter live from onCreateView to onDestroyView, and every
 * setter copes with their absence.
 */
package com.landavik.menu.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.content.base.translate.AndroidTranslate
import com.landavik.content.base.translate.JodaDateTimeFormatter
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuPaymentsFragmentBinding
import com.landavik.payment.AddPaymentEmailActivity
import com.landavik.payment.EditPaymentDialog
import com.landavik.payment.braintree.BraintreeActivity
import com.landavik.start.StartActivity
import com.landavik.util.BookingPriceFormatter
import com.landavik.util.LandavikDateTimeFormatter
import com.landavik.vouchers.dialogs.AddVoucherDialog

/**
 * The user's payment methods and vouchers: pull to refresh, tap one to edit it, add new ones.
 */
class MenuPaymentsFragment : BaseFragment(), MenuPaymentsPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(),
    TopBarTransitionListener {

    companion object {
        fun newInstance() = MenuPaymentsFragment()
    }

    private var binding: MenuPaymentsFragmentBinding? = null
    private var adapter: MenuPaymentsAdapter? = null

    private val presenter by mvpPresenters<MenuPaymentsPresenter, MenuPaymentsPresenter.View> { this }


    // The new payment method reaches the list through the payments stream; the status needs no
    // handling here.
    private val addPaymentLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(BraintreeActivity.AddPaymentResultContract()) { }

    /**
     * A saved email repeats the add-payment request through the presenter, which decides what
     * comes next; a false result changes nothing.
     */
    private val addEmailLauncher: ActivityResultLauncher<AddPaymentEmailActivity.ResultContract.Input> =
        registerForActivityResult(AddPaymentEmailActivity.ResultContract()) { emailSaved ->
            if (emailSaved) {
                presenter.addPaymentClicked()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuPaymentsFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        // The Translate built from the context supplies the adapter's text, and the presenter
        // serves as its Delegate.
        val adapter = MenuPaymentsAdapter(AndroidTranslate(requireContext()), presenter)
        this.adapter = adapter
        binding.menuPaymentsList.layoutManager = LinearLayoutManager(requireContext())
        binding.menuPaymentsList.adapter = adapter
        binding.menuPaymentsRefresh.setOnRefreshListener { presenter.swipeRefresh() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        binding = null
        adapter = null
    }

    override fun onFragmentAttachedToChildFragmentManager(childFragment: Fragment) {
        // Gives each child dialog the presenter as its callback; the voucher dialog is created
        // without a callback of its own.
        BaseDialogFragment.attachCallbacks(childFragment, presenter)
    }

    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(cancelled: Boolean) = presenter.onTransitionEnded(cancelled)

    override fun showLoader(show: Boolean) {
        binding?.menuPaymentsLoader?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun paymentsChanged(payments: List<PaymentsItem.Payment>) {
        adapter?.setPayments(payments)
    }

    override fun vouchersChanged(vouchers: List<PaymentsItem.Voucher>) {
        adapter?.setVouchers(vouchers)
    }

    override fun showAddPaymentDialog() {
        // The contract takes no input, so Unit is passed.
        addPaymentLauncher.launch(Unit)
    }

    override fun showAddVoucherDialog() {
        // Shown with no tag, so the fragment manager cannot find it by tag later.
        AddVoucherDialog.newInstance().show(childFragmentManager, null)
    }

    override fun showEditPaymentDialog(payment: PaymentsItem.Payment) {
        // The default flag is read from the model converted to a payment, and the presenter is
        // passed in directly as well as through attachCallbacks.
        EditPaymentDialog.newInstance(payment.model, payment.model.toPayment().isDefault, presenter)
            .show(childFragmentManager, EditPaymentDialog.DIALOG_TAG)
    }

    private fun showSnack(text: Int) {
        // Uses a long duration; no snack is shown once the view is gone.
        binding?.let { Snackbar.make(it.root, text, Snackbar.LENGTH_LONG).show() }
    }

    override fun showDeleteCardWithActiveOrderErrorSnack() = showSnack(R.string.menu_payments_card_has_active_orders)

    override fun showAPIErrorSnack() = showSnack(R.string.request_failed)

    override fun setRefreshing(refreshing: Boolean) {
        binding?.menuPaymentsRefresh?.isRefreshing = refreshing
    }

    override fun enableItems(enable: Boolean) {
        // Only the adapter's rows are enabled or disabled; this screen has no other control to
        // switch.
        adapter?.enableItems(enable)
    }

    override fun navigateToAddEmail() {
        // The result comes back to addEmailLauncher.
        addEmailLauncher.launch(AddPaymentEmailActivity.ResultContract.Input(showMessage = true))
    }

    override fun navigateToCreateAccount() {
        // Opens the start flow on its registration screen as a new activity, without waiting for a
        // result.
        startActivity(
            StartActivity.intentBuilder()
                .setStartScreen(StartActivity.StartScreen.REGISTER)
                .build(requireContext())
        )
    }

    override fun navigateToVoucherInfo() {
        // Shows a fixed text in a dialog; nothing is loaded.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.menu_payments_voucher_info)
            .setMessage(R.string.menu_voucher_info_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun navigateToVoucher(voucher: PaymentsItem.Voucher) {
        // Builds the same title and expiry text as a voucher row in MenuPaymentsAdapter: the
        // amount formatted with its currency, and the validity as a full date without time.
        val translate = AndroidTranslate(requireContext())
        AlertDialog.Builder(requireContext())
            .setTitle(BookingPriceFormatter.formatPrice(voucher.voucher.amount, voucher.voucher.currency, "", false))
            .setMessage(
                translate.fromId(
                    R.string.menu_voucher_detail_expiry_text,
                    JodaDateTimeFormatter.formatDateDefaultLocale(LandavikDateTimeFormatter.Formatter.FullDateWithoutTime, voucher.voucher.validity),
                )
            )
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
