/*
 * Presenter for the payments menu screen. It turns the payment and voucher streams into list items
 * for the view and refreshes both lists together. The init block subscribes to payments, vouchers
 * and user changes through lifecycle-aware sources, and it starts a refresh that shows no error.
 * refreshDisposable makes sure only one refresh runs at a time. Clicks from the adapter and from
 * the edit-payment and add-voucher dialogs become use case calls or navigation, and analytics
 * events are tracked along the way.
 */
package com.landavik.menu.payments

import androidx.lifecycle.SavedStateHandle

import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.error.Inform
import com.landavik.payment.EditPaymentDialog
import com.landavik.payment.Payment
import com.landavik.payment.PaymentUseCase
import com.landavik.payment.model.PaymentDisplayModel
import com.landavik.tools.LifeCycleAwareSource
import com.landavik.user.UserUseCase
import com.landavik.vouchers.Voucher
import com.landavik.vouchers.dialogs.AddVoucherDialog
import com.landavik.vouchers.usecase.VoucherUseCase

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import timber.log.Timber

class MenuPaymentsPresenter @AssistedInject constructor(
    private val paymentUseCase: PaymentUseCase,
    private val userUseCase: UserUseCase,
    private val voucherUseCase: VoucherUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuPaymentsPresenter.View>(MenuPaymentsPresenter.View::class.java),
        TopBarTransitionListener,
        MenuPaymentsAdapter.Delegate,
        EditPaymentDialog.Delegate,
        AddVoucherDialog.Delegate {

    /**
     * Starts out disposed so that the first refresh can run. While it holds a live subscription,
     * further refresh calls are ignored.
     */
    private var refreshDisposable: Disposable = Disposables.disposed()

    init {
        addLifeCycleAwareSource(paymentUseCase.payments, object : LifeCycleAwareSource.FlowableSubscriber<List<Payment>> {
            override fun subscribe(flowable: Flowable<List<Payment>>): Flowable<List<Payment>> {
                return flowable.doOnNext {
                    onPaymentsUpdated(it)
                }.doOnError {
                    // Stream errors go to Inform.assertNeverError and never reach the view.
                    Inform.assertNeverError(it)
                }
            }
        })

        addLifeCycleAwareSource(voucherUseCase.voucherStream, object : LifeCycleAwareSource.FlowableSubscriber<List<Voucher>> {
            override fun subscribe(flowable: Flowable<List<Voucher>>): Flowable<List<Voucher>> {
                return flowable.doOnNext {
                    onVouchersUpdated(it)
                }.doOnError {
                    Inform.assertNeverError(it)
                }
            }
        })

        // Loads payments and vouchers when the presenter is created, with error snacks turned off.
        // A failure here is only logged.
        refresh(false)
        // Only react when a different user (by id) is emitted
        addLifeCycleAwareSource(userUseCase.userStream().distinctUntilChanged { previous, current ->
            previous.id == current.id
        }, UserStreamSubscriber(this))
    }

    internal fun refresh(showError: Boolean) {
        // A refresh is already running, so the call is dropped. For example, a swipe during the
        // first load returns here, and the first refresh's doFinally still clears the spinner.
        if (!refreshDisposable.isDisposed) {
            return
        }

        // mergeArray subscribes to both requests together and completes only after both complete.
        // It fails as soon as either one errors.
        refreshDisposable = Completable
                .mergeArray(paymentUseCase.refreshPayments(), voucherUseCase.fetchVouchers())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs on completion, error or disposal, so the refresh spinner never stays
                    // on.
                    view.setRefreshing(false)
                }
                .subscribe(RefreshCompleteAction, { e: Throwable ->
                    Timber.e(e)
                    // Only a refresh started by the user (swipeRefresh passes true) shows the API
                    // error snack. The error is logged in every case.
                    if (!showError) return@subscribe
                    view.showAPIErrorSnack()
                })
    }

    override fun attachView(view: View) {
        super.attachView(view)
        // Paired with PAYMENT_CLOSE in detachView, so each view attachment is tracked as one open
        // and one close.
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PAYMENT_OPEN)
    }

    override fun detachView() {
        super.detachView()
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PAYMENT_CLOSE)
    }

    override fun onTransitionStarted() {
        // Items stay disabled while the top bar animates, which blocks clicks during the
        // transition.
        view.enableItems(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // If the view was destroyed by the transition, items are not re-enabled.
        if (viewDestroyed) return
        view.enableItems(true)
    }

    override fun addPaymentClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PAYMENT_TAP_ADD)
        val user = userUseCase.requireUser()
        // The order of checks matters. An empty user goes to account creation before the email is
        // checked. A user whose email is null or "" goes to add-email. Only a user with an email
        // gets the add-payment dialog.
        when {
            user.isEmptyUser -> {
                view.navigateToCreateAccount()
            }
            user.emailAddress.isNullOrEmpty() -> {
                view.navigateToAddEmail()
            }
            else -> {
                view.showAddPaymentDialog()
            }
        }
    }

    override fun addVoucherClicked() {
        view.showAddVoucherDialog()
    }

    override fun voucherHyperLinkClicked() {
        view.navigateToVoucherInfo()
    }

    override fun paymentClicked(payment: PaymentsItem.Payment) {
        view.showEditPaymentDialog(payment)
    }

    override fun didClickUpdatePayment(id: Int, name: String?, isDefault: Boolean) {
        // The event is tracked only when the requested default flag differs from the current
        // state. With default id 5, updating id 3 with isDefault true compares true and false and
        // tracks it. Updating id 5 with isDefault true does not.
        if (isDefault != (id == paymentUseCase.getDefaultPaymentId())) {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PAYMENT_CHANGE_DEFAULT)
        }

        // The loader is shown before the update request, whose result goes to
        // UpdatePaymentCompletableSubscriber.
        view.showLoader(true)
        val updatePaymentCompletable = paymentUseCase.update(id, name, isDefault)
        addLifeCycleAwareSource(updatePaymentCompletable, UpdatePaymentCompletableSubscriber(this))
    }

    override fun didClickRemovePayment(model: PaymentDisplayModel?) {
        // A null model does nothing: no analytics, no loader and no delete request.
        model?.let {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PAYMENT_DELETE)
            view.showLoader(true)
            val deletePaymentCompletable = paymentUseCase.delete(it.id)
            addLifeCycleAwareSource(deletePaymentCompletable, RemovePaymentCompletableSubscriber(this))
        }
    }

    override fun onAddCodeSuccess(voucher: Voucher) {
    }

    override fun voucherClicked(voucher: PaymentsItem.Voucher) {
        view.navigateToVoucher(voucher)
    }

    internal fun onPaymentsUpdated(payments: List<Payment>) {
        // Each emission replaces the whole payment list in the view, and every payment is wrapped
        // in a PaymentDisplayModel.
        view.paymentsChanged(payments.map {
            PaymentsItem.Payment(PaymentDisplayModel(it))
        })
    }

    internal fun onVouchersUpdated(vouchers: List<Voucher>) {
        view.vouchersChanged(vouchers.map {
            PaymentsItem.Voucher(it)
        })
    }

    fun swipeRefresh() {
        // Pull-to-refresh passes true, so a failed refresh shows the API error snack.
        refresh(true)
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuPaymentsPresenter>

    interface View : MVPView {
        fun showLoader(show: Boolean)
        fun paymentsChanged(payments: List<PaymentsItem.Payment>)
        fun vouchersChanged(vouchers: List<PaymentsItem.Voucher>)
        fun showAddPaymentDialog()
        fun showAddVoucherDialog()
        fun showEditPaymentDialog(payment: PaymentsItem.Payment)
        fun showDeleteCardWithActiveOrderErrorSnack()
        fun showAPIErrorSnack()
        fun setRefreshing(refreshing: Boolean)
        fun enableItems(enable: Boolean)
        fun navigateToAddEmail()
        fun navigateToCreateAccount()
        fun navigateToVoucherInfo()
        fun navigateToVoucher(voucher: PaymentsItem.Voucher)
    }
}
