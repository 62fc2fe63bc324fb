/*
 * Dialog that lists the user's vouchers and lets one be chosen for a booking, reports the outcome
 * to its Delegate and then closes. Data comes from VoucherPresenter: onViewCreated reads the
 * arguments, builds the list and calls init, and each emitted list lands in showVouchers. A tap
 * goes from the adapter to presenter.didSelectVoucher, then onVoucherClicked, then
 * onVoucherSelected, which checks the voucher amount against the booking total and then the
 * selected payment. These checks open child dialogs whose answers come back through
 * onGenericDialogButtonClicked or the SelectVoucherPaymentDialog.Delegate methods. A code added
 * through AddVoucherDialog goes to the presenter first and returns through onAddVoucherSuccess.
 */
package com.landavik.vouchers.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.booking.BookingPrice;
import com.landavik.content.dialog.BaseDialogFragment;
import com.landavik.content.dialog.GenericActionModalDialog;
import com.landavik.content.dialog.GenericErrorModalDialog;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.databinding.DialogSelectVoucherBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.error.Inform;
import com.landavik.payment.Payment;
import com.landavik.resource.StringKey;
import com.landavik.util.Translate;
import com.landavik.vouchers.Voucher;
import com.landavik.vouchers.VoucherListAdapter;
import com.landavik.vouchers.VoucherPresenter;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class SelectVoucherDialog extends StandardDialogFragment implements InjectableFragment, VoucherPresenter.View, BaseDialogFragment.GenericDialogCallback, SelectVoucherPaymentDialog.Delegate {

    /**
     * Argument keys written by newInstance, each only when its value is non-null.
     */
    private final static String ARGUMENT_SELECTED_VOUCHER = "ARGUMENT_SELECTED_VOUCHER";
    private final static String ARGUMENT_APPLIED_VOUCHER_BOOKING = "ARGUMENT_APPLIED_VOUCHER_BOOKING";
    private final static String ARGUMENT_BOOKING_TOTAL_PRICE = "ARGUMENT_BOOKING_TOTAL_PRICE";
    private final static String ARGUMENT_CURRENCY = "ARGUMENT_CURRENCY";
    /**
     * Saved-state key for tempSelectedVoucher, so a pending price warning keeps its voucher across
     * recreation.
     */
    private final static String STATE_TEMP_SELECTED_VOUCHER = "STATE_TEMP_SELECTED_VOUCHER";
    public static final String DIALOG_VOUCHER_WARNING_TAG = "DIALOG_VOUCHER_WARNING";
    public static final String DIALOG_DEFAULT_PAYMENT_WARNING_TAG = "DIALOG_DEFAULT_PAYMENT_WARNING_TAG";
    public static final String DIALOG_TAG = SelectVoucherDialog.class.getCanonicalName();
    /**
     * Voucher already applied to the booking, appended to each list shown.
     */
    private Voucher appliedBookingVoucher = null;
    /**
     * Voucher waiting for an answer to the price warning; read when that warning's accept button
     * is pressed.
     */
    private Voucher tempSelectedVoucher = null;
    /**
     * Current choice passed in by the caller; when set, tapping it again confirms it without
     * checks, and the no-voucher row is offered.
     */
    private Voucher selectedVoucher = null;
    private Delegate delegate;

    /**
     * Receives the final result; in this class each call is followed by dismiss, and a null
     * voucher in onVoucherSelected means the selection was removed.
     */
    public interface Delegate {
        void onVoucherSelected(Voucher voucher);
        void onVoucherSelectedAndMultiplePaymentsAvailable(Voucher selectedVoucher);
        void onVoucherSelectedAndValidPaymentSelected(Voucher selectedVoucher, Payment payment);
        void onVoucherSelectedAndPaymentNotAdded(Voucher selectedVoucher);
    }

    private VoucherListAdapter voucherListAdapter;
    private DialogSelectVoucherBinding binding;

    @Inject VoucherPresenter voucherPresenter;
    @Inject Translate translate;

    /**
     * A null parameter is simply left out: a missing price later reads as 0 and a missing currency
     * as null.
     */
    public static SelectVoucherDialog newInstance(Voucher selectedVoucher, BookingPrice bookingPrice, Voucher bookingVoucher, String currency) {
        SelectVoucherDialog selectVoucherDialog = new SelectVoucherDialog();
        Bundle args = new Bundle();
        if (selectedVoucher != null) {
            args.putSerializable(ARGUMENT_SELECTED_VOUCHER, selectedVoucher);
        }
        if (bookingPrice != null) {
            args.putDouble(ARGUMENT_BOOKING_TOTAL_PRICE, bookingPrice.getTotalAmount());
        }
        if (bookingVoucher != null) {
            args.putSerializable(ARGUMENT_APPLIED_VOUCHER_BOOKING, bookingVoucher);
        }
        if (currency != null) {
            args.putString(ARGUMENT_CURRENCY, currency);
        }

        selectVoucherDialog.setArguments(args);
        return selectVoucherDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SELECT_VOUCHER_LIST_OPEN);
        if (savedInstanceState != null) {
            // Restores the voucher of a price warning that was open when the state was saved.
            tempSelectedVoucher = (Voucher) savedInstanceState.getSerializable(STATE_TEMP_SELECTED_VOUCHER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_TEMP_SELECTED_VOUCHER, tempSelectedVoucher);
    }

    @Override
    protected boolean attachCallback(@NonNull Object callback) {
        if (callback instanceof Delegate) {
            delegate = (Delegate) callback;
            return true;
        }
        return false;
    }

    @Override
    protected void onFragmentAttachedToChildFragmentManager(@NonNull Fragment childFragment) {
        // Each child gets its callback here; AddVoucherDialog is given the presenter, not this
        // dialog, so an added code goes to VoucherPresenter.onAddCodeSuccess.
        GenericActionModalDialog.attachCallbacks(childFragment, this);
        AddVoucherDialog.attachCallbacks(childFragment, voucherPresenter);
        GenericErrorModalDialog.attachCallbacks(childFragment, this);
        SelectVoucherPaymentDialog.attachCallbacks(childFragment, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before the list is built because the adapter needs the selected id,
        // and init comes last so that showVouchers finds the adapter in place.
        selectedVoucher = getSerializableVoucherArgument(ARGUMENT_SELECTED_VOUCHER);
        appliedBookingVoucher = getSerializableVoucherArgument(ARGUMENT_APPLIED_VOUCHER_BOOKING);

        setUpVoucherListView(getLayoutInflater());
        setUpNoVoucherOption();
        binding.addVoucherCode.setOnClickListener(v -> voucherPresenter.onClickAddVoucher());
        voucherPresenter.init(this);
    }

    private void showPaymentNotSupportedError(Voucher voucher) {
        SelectVoucherPaymentDialog.newInstanceWithoutCarIcon(voucher).show(getChildFragmentManager(), DIALOG_DEFAULT_PAYMENT_WARNING_TAG);
    }

    private void setUpNoVoucherOption() {
        // With nothing selected there is nothing to remove, so the row is left as the layout has
        // it.
        if (selectedVoucher == null) return;

        binding.noVoucher.setVisibility(View.VISIBLE);
        binding.noVoucher.setOnClickListener(view -> {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SELECT_VOUCHER_LIST_VOUCHER_REMOVED);
            // A null voucher tells the Delegate to drop the current selection.
            delegate.onVoucherSelected(null);
            dismiss();
        });
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogSelectVoucherBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the presenter swaps its View for the empty one before binding is cleared, so
        // later stream emissions no longer reach this dialog.
        voucherPresenter.stop();
        binding = null;
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected void onButtonClicked(@Nonnull View view, int which) {

    }

    private void setUpVoucherListView(LayoutInflater inflater) {
        voucherListAdapter = new VoucherListAdapter(inflater, translate, true,
            selectedVoucher != null ? selectedVoucher.getId() : "", getArgumentCurrency(), getContext());
        setAdapterListener();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
            binding.vouchersListView.getContext(),
            linearLayoutManager.getOrientation()
        );
        dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(
            getResources(),
            R.drawable.line_divider,
            getContext().getTheme()
        ));


        binding.vouchersListView.addItemDecoration(dividerItemDecoration);
        binding.vouchersListView.setAdapter(voucherListAdapter);
        binding.vouchersListView.setLayoutManager(linearLayoutManager);
    }

    private void setAdapterListener() {
        voucherListAdapter.setVoucherItemClickListener(voucher -> voucherPresenter.didSelectVoucher(voucher));
    }

    private Voucher getSerializableVoucherArgument(String key) {
        // Null when there are no arguments or the key was never written.
        Serializable serializedVoucher = getArguments() != null
            ? getArguments().getSerializable(key)
            : null;

        if (serializedVoucher != null) {
            return (Voucher) serializedVoucher;
        }
        return null;
    }

    private double getArgumentBookingTotalPrice() {
        if (getArguments() != null) {
            // 0 when no price was passed, so any voucher with a positive amount then triggers the
            // price warning.
            return getArguments().getDouble(ARGUMENT_BOOKING_TOTAL_PRICE, 0D);
        }
        return 0D;
    }

    private String getArgumentCurrency() {
        if (getArguments() != null) {
            // Bundle.getString gives null for a key that was never written, so a missing currency
            // is null here, not empty.
            return getArguments().getString(ARGUMENT_CURRENCY);
        }
        return "";
    }

    @Nullable
    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    @Override
    public void showVouchers(List<Voucher> vouchers) {
        if (appliedBookingVoucher != null) {
            // Appended to the list the presenter passes in, which is the presenter's own stored
            // list.
            vouchers.add(appliedBookingVoucher);
        }
        voucherListAdapter.update(vouchers);
    }

    @Override
    public void onVoucherClicked(Voucher voucher) {
        // Tapping the voucher that is already selected confirms it at once, skipping the price and
        // payment checks.
        if (delegate == null) {
            Inform.shouldNeverHappen("Select Voucher Dialog not attached");
        } else if (selectedVoucher != null && selectedVoucher.getId().equals(voucher.getId())) {
            delegate.onVoucherSelected(voucher);
            dismiss();
        } else {
            onVoucherSelected(voucher);
        }
    }

    private void onVoucherSelected(Voucher voucher) {
        // Checks run in order, price first: with a total of 50, a voucher of 60 opens the warning,
        // while a voucher of 50 goes on to the payment check because the comparison is strict.
        if (voucher.getAmount() > getArgumentBookingTotalPrice()) {
            showVoucherPriceWarning(voucher);
        } else if (voucherPresenter.isPaymentMethodNotSupported()) {
            showPaymentNotSupportedError(voucher);
        } else {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SELECT_VOUCHER_LIST_VOUCHER_SELECTED);
            delegate.onVoucherSelected(voucher);
            dismiss();
        }
    }

    @Override
    public void showAddVoucherDialog() {
        // Shown with no tag; its result goes to the presenter, which
        // onFragmentAttachedToChildFragmentManager attached as its callback.
        AddVoucherDialog.newInstance().show(getChildFragmentManager(), null);
    }

    /**
     * Reached only when the list was empty before the add; the new voucher goes through the usual
     * checks, the currency first, as a tap on its row would.
     */
    @Override
    public void onAddVoucherSuccess(Voucher voucher) {
        String currency = getArgumentCurrency();
        // A null currency, meaning none was passed, accepts any voucher; if a currency is set, a
        // voucher in another currency is not selected and the list stays open.
        if (currency == null || currency.equals(voucher.getCurrency())) {
            onVoucherSelected(voucher);
        }
    }

    public void showVoucherPriceWarning(Voucher voucher) {

        // Kept in a field and in saved state because the answer comes later through
        // onGenericDialogButtonClicked, which receives only the tag.
        this.tempSelectedVoucher = voucher;

        ModalDialogFragment.BundleBuilder bundleBuilder = new ModalDialogFragment.BundleBuilder();
        bundleBuilder.addHeader(StringKey.fromId(R.string.selected_voucher_price_warning_title));
        bundleBuilder.addPrimaryButton(StringKey.fromId(R.string.selected_voucher_difference_warning_accept));
        bundleBuilder.addSecondaryButton(StringKey.fromId(R.string.booking_voucher_reject));
        // onGenericDialogButtonClicked matches this tag to recognise the warning.
        GenericActionModalDialog.newInstance(bundleBuilder.build()).show(getChildFragmentManager(), DIALOG_VOUCHER_WARNING_TAG);
    }

    @Override
    public void onGenericDialogButtonClicked(@Nonnull String tag, @Nonnull View sender, int which) {

        if (DIALOG_VOUCHER_WARNING_TAG.equals(tag)) {
            // Only the accept button acts; reject leaves the list open and tempSelectedVoucher as
            // it was. Accepting still runs the payment check that the warning came before.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if(voucherPresenter.isPaymentMethodNotSupported()) {
                    showPaymentNotSupportedError(tempSelectedVoucher);
                } else {
                    AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SELECT_VOUCHER_LIST_VOUCHER_SELECTED);
                    delegate.onVoucherSelected(tempSelectedVoucher);
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onGenericDialogCancelled(@Nonnull String tag) {

    }

    @Override
    public void onGenericDialogDismissed(@Nonnull String tag) {

    }

    @Override
    public void startAddPaymentForVoucher(Voucher selectedVoucher) {
        // The three methods below answer SelectVoucherPaymentDialog; each tracks its tap, passes
        // the voucher on through the matching Delegate method and closes this dialog.
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.VOUCHER_SUG_ADD_PAYMENT_TAP);
        delegate.onVoucherSelectedAndPaymentNotAdded(selectedVoucher);
        dismiss();
    }

    @Override
    public void paymentAndVoucherSelected(Voucher selectedVoucher, Payment selectedPayment) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.VOUCHER_SUG_PAYMENT_SELECTED_TAP);
        delegate.onVoucherSelectedAndValidPaymentSelected(selectedVoucher, selectedPayment);
        dismiss();
    }

    @Override
    public void startSelectPaymentForVoucher(Voucher selectedVoucher) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.VOUCHER_SUG_SELECT_PAYMENT_LIST_TAP);
        delegate.onVoucherSelectedAndMultiplePaymentsAvailable(selectedVoucher);
        dismiss();
    }
}
