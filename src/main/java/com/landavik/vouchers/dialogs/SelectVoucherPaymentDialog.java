/*
 * Modal dialog that offers payment choices for a voucher stored in the fragment arguments. After
 * injection, onViewCreated hands the dialog to SelectVoucherPaymentPresenter as its View. The
 * presenter answers through one of four callbacks, for no, one, two or many payments, and each
 * callback configures the primary and secondary buttons. A configured button reports the choice to
 * the Delegate captured in attachCallback and then dismisses. The binding exists only between
 * onCreateCustomView and onDestroyView, so presenter callbacks must arrive while the view is
 * alive.
 */
package com.landavik.vouchers.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.content.dialog.GenericModalDialog;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.databinding.DialogSelectVoucherPaymentBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.payment.Payment;
import com.landavik.payment.model.PaymentDisplayModel;
import com.landavik.resource.StringKey;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.util.Translate;
import com.landavik.vouchers.SelectVoucherPaymentPresenter;
import com.landavik.vouchers.Voucher;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/** Dialog that allows the user to pick a payment that supports the current voucher */
public class SelectVoucherPaymentDialog extends GenericModalDialog implements InjectableFragment, SelectVoucherPaymentPresenter.View {

    /**
     * A callback that can be implemented by destination parent fragments
     */
    public interface Delegate {
        /**
         * The user asked to manually select the payment from the list if available
         */
        void startSelectPaymentForVoucher(Voucher voucher);

        /**
         * The user asked to add a new payment for the voucher
         */
        void startAddPaymentForVoucher(Voucher voucher);

        /**
         * A payment has been selected by the user directly for the voucher
         */
        void paymentAndVoucherSelected(Voucher voucher, Payment payment);
    }

    /**
     * Both factories store the voucher under this key, and getSelectedVoucher reads it back on
     * every click, so the argument must be set before the dialog is shown.
     */
    private static final String ARGUMENT_SELECTED_VOUCHER = "ARGUMENT_SELECTED_VOUCHER";
    /* When set, the voucher info layout is hidden */
    private static final String ARGUMENT_HIDE_CAR_ICON_LAYOUT = "ARGUMENT_HIDE_CAR_ICON_LAYOUT";

    @Inject
    Translate translate;
    @Inject
    SelectVoucherPaymentPresenter presenter;

    /**
     * Set only by attachCallback when the host implements Delegate, and every button handler
     * relies on it being set.
     */
    public Delegate delegate;
    private DialogSelectVoucherPaymentBinding binding;

    /**
     * Shared last step of both factories, which attaches the prepared bundle as the fragment
     * arguments.
     */
    private static SelectVoucherPaymentDialog getSelectVoucherPaymentDialog(Bundle bundle) {
        SelectVoucherPaymentDialog selectVoucherPaymentDialog = new SelectVoucherPaymentDialog();
        selectVoucherPaymentDialog.setArguments(bundle);
        return selectVoucherPaymentDialog;
    }

    public static SelectVoucherPaymentDialog newInstance(Voucher voucher) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_SELECTED_VOUCHER, voucher);
        return getSelectVoucherPaymentDialog(args);
    }

    /**
     * This variant puts a header and sub-header into the base bundle and flags the voucher info
     * block to be hidden in onViewCreated.
     */
    public static SelectVoucherPaymentDialog newInstanceWithoutCarIcon(Voucher voucher) {
        Bundle bundle = new ModalDialogFragment.BundleBuilder()
                .addHeader(StringKey.fromId(R.string.dialog_payment_unsupported_voucher_title))
                .addSubHeader(StringKey.fromId(R.string.voucher_pay_in_car_selected_message))
                .build();
        bundle.putBoolean(ARGUMENT_HIDE_CAR_ICON_LAYOUT, true);
        bundle.putSerializable(ARGUMENT_SELECTED_VOUCHER, voucher);
        return getSelectVoucherPaymentDialog(bundle);
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater,
                                      @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {

        // Inflated with the host activity's inflater rather than the one passed in, so
        // getActivity() must be non-null at this point.
        binding = DialogSelectVoucherPaymentBinding.inflate(getActivity().getLayoutInflater(), container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the same open event key as VoucherAvailableDialog.
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.VOUCHER_SUGGESTION_DIALOG_OPEN);
        // The presenter receives this dialog only after binding exists, because its callbacks
        // write to the binding's buttons.
        presenter.init(this);

        // Only newInstanceWithoutCarIcon sets this flag; otherwise the info block's title shows
        // the formatted voucher amount.
        if (getArgumentHideVoucherCarLayout()) {
            binding.voucherInfo.getRoot().setVisibility(View.GONE);
        } else {
            Voucher voucher = getSelectedVoucher();
            // Empty currency basis (kroner show their code, not the sign) and false flag passed to
            // the price formatter, as in VoucherAvailableDialog.
            String voucherAmountString = BookingPriceFormatter.formatPrice(voucher.getAmount(), voucher.getCurrency(), "", false);
            String titleString = translate.fromId(R.string.booking_voucher_available_dialog_title, voucherAmountString);
            binding.voucherInfo.voucherAvailableDialogTitle.setText(titleString);
        }

        // The tertiary button only closes the dialog and never notifies the delegate.
        binding.tertiaryButton.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references. Any presenter callback that runs after this point would
        // find binding null.
        binding = null;
    }

    @Override
    protected boolean attachCallback(Object callback) {
        // Callbacks that are not a Delegate are ignored, and false is returned in every case.
        if (callback instanceof Delegate) {
            this.delegate = (Delegate) callback;
        }
        return false;
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    /**
     * Reads from the arguments on every call instead of caching the value, so it still works after
     * the fragment is recreated from saved state.
     */
    private Voucher getSelectedVoucher() {
        return (Voucher) requireArguments().getSerializable(ARGUMENT_SELECTED_VOUCHER);
    }

    private boolean getArgumentHideVoucherCarLayout() {
        // Defaults to false, so dialogs built by newInstance show the voucher info.
        return requireArguments().getBoolean(ARGUMENT_HIDE_CAR_ICON_LAYOUT, false);
    }

    @Override
    public void noPaymentAvailable() {
        // With no usable payment, the primary button offers to add one and hands the voucher to
        // the delegate.
        binding.primaryButton.setText(R.string.booking_payment_addpayment);
        binding.primaryButton.setVisibility(View.VISIBLE);
        binding.primaryButton.setOnClickListener(v -> {
            delegate.startAddPaymentForVoucher(getSelectedVoucher());
            dismiss();
        });
    }

    @Override
    public void singlePaymentAvailable(Payment payment) {
        setUpButton(binding.primaryButton, payment);
    }

    /**
     * Shows the button and labels it for this payment. On click, it passes the voucher and the
     * payment to the delegate and then dismisses.
     */
    public void setUpButton(Button button, Payment payment) {
        button.setVisibility(View.VISIBLE);
        button.setText(getPaymentButtonText(payment));
        button.setOnClickListener(v -> {
            delegate.paymentAndVoucherSelected(getSelectedVoucher(), payment);
            dismiss();
        });
    }

    public String getPaymentButtonText(Payment payment) {
        PaymentDisplayModel paymentDisplayModel = new PaymentDisplayModel(payment);

        String paymentButtonText;
        // Card titles are cut to 15 characters and followed by a space and the subtitle. For
        // example, a 20-character title keeps only its first 15 characters before the space. Other
        // payment types use the full title.
        if (paymentDisplayModel.isCreditCard()) {
            String paymentTitle = paymentDisplayModel.getTitle(translate);
            StringBuilder paymentTitleBuilder = new StringBuilder(paymentTitle.length() > 15 ? paymentTitle.substring(0, 15) : paymentTitle);
            paymentButtonText = paymentTitleBuilder
                    .append(" ")
                    .append(paymentDisplayModel.getSubTitle(translate)).toString();
        } else {
            paymentButtonText = paymentDisplayModel.getTitle(translate);
        }
        // The composed label is inserted into a translated button template.
        return translate.fromId(R.string.voucher_available_payment_button_text, paymentButtonText);
    }

    @Override
    public void twoPaymentsAvailable(List<Payment> payments) {
        // Expects at least two entries. The first goes on the primary button and the second on the
        // secondary button, and any further entries are ignored.
        setUpButton(binding.primaryButton, payments.get(0));
        setUpButton(binding.secondaryButton, payments.get(1));
    }

    @Override
    public void multiplePaymentsAvailable() {
        // With many payments no single one is offered, and the primary button asks the delegate to
        // open the full selection instead.
        binding.primaryButton.setText(R.string.voucher_pay_in_car_selected_title);
        binding.primaryButton.setVisibility(View.VISIBLE);
        binding.primaryButton.setOnClickListener(v -> {
            delegate.startSelectPaymentForVoucher(getSelectedVoucher());
            dismiss();
        });
    }
}
