/*
 * Modal dialog that asks whether to apply a voucher, which is passed in the arguments, to a
 * booking. newInstance configures accept and reject buttons through the base bundle builder.
 * onViewCreated shows the voucher amount in the title. A tap on the accept button is forwarded to
 * the Delegate set by attachCallback, and every button tap ends in dismiss.
 */
package com.landavik.vouchers.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.databinding.DialogVoucherAvailableBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.util.Translate;
import com.landavik.vouchers.Voucher;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/** Dialog that prompts the user to choose if a Voucher should be used */
public class VoucherAvailableDialog extends ModalDialogFragment implements InjectableFragment {

    /**
     * Dialog callback that should be implemented by the class showing the
     * dialog to learn whether a voucher should be used in a booking.
     */
    public interface Delegate {
        /**
         * The user chose to use a supported voucher
         */
        void onUseVoucherAccepted(Voucher voucher);
    }

    /**
     * Key under which newInstance stores the voucher and getVoucher reads it back.
     */
    public static String ARGUMENT_SELECTED_VOUCHER = "ARGUMENT_SELECTED_VOUCHER";
    /**
     * Returned by getDialogTag to identify this dialog.
     */
    public static String DIALOG_TAG = "com.landavik.vouchers.dialogs.VoucherAvailableDialog";
    @Inject
    Translate translate;

    private Delegate delegate;
    private DialogVoucherAvailableBinding binding;

    public static VoucherAvailableDialog newInstance(Voucher voucher) {
        // The primary and secondary buttons map to BUTTON_POSITIVE and BUTTON_NEGATIVE in
        // onButtonClicked.
        Bundle bundle = new ModalDialogFragment.BundleBuilder()
                .addPrimaryButton(R.string.booking_voucher_accept)
                .addSecondaryButton(R.string.booking_voucher_reject)
                .build();
        bundle.putSerializable(ARGUMENT_SELECTED_VOUCHER, voucher);
        VoucherAvailableDialog voucherAvailableDialog = new VoucherAvailableDialog();
        voucherAvailableDialog.setArguments(bundle);
        return voucherAvailableDialog;
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        injector.inject(this);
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
    protected View onCreateCustomView(LayoutInflater inflater,
                                      @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        // Unlike SelectVoucherPaymentDialog, this dialog inflates with the inflater it is given.
        binding = DialogVoucherAvailableBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.VOUCHER_SUGGESTION_DIALOG_OPEN);

        Voucher voucher = getVoucher();
        // Title shows the voucher amount in its currency, formatted with an empty currency basis.
        String voucherAmountString = BookingPriceFormatter.formatPrice(voucher.getAmount(), voucher.getCurrency(), "", false);
        // The formatted amount is inserted into the translated title template.
        String titleString = translate.fromId(R.string.booking_voucher_available_dialog_title, voucherAmountString);
        binding.voucherAvailableDialogTitle.setText(titleString);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Left empty, so cancelling takes no action here.
     */
    @Override
    protected void onCancel() {
    }

    @Override
    protected void onButtonClicked(@Nonnull View view, int which) {
        // Accept tracks the tap, passes the voucher to the delegate and then dismisses. Reject
        // only tracks its own event. Any other value skips both cases.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.VOUCHER_SUG_SELECT_VOUCHER_TAP);
                delegate.onUseVoucherAccepted(getVoucher());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.VOUCHER_SUG_USE_LATER_TAP);
                break;
        }
        // Runs after every branch, so any button closes the dialog.
        dismiss();
    }

    @Override
    protected void onDismiss() {
        // nop
    }

    private Voucher getVoucher() {
        return (Voucher) requireArguments().getSerializable(ARGUMENT_SELECTED_VOUCHER);
    }

    /**
     * Returns the fixed DIALOG_TAG, so every instance of this dialog has the same tag.
     */
    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }
}
