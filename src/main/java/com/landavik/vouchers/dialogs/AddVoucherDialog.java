/*
 * Dialog where the user types a voucher code and submits it to an AddVoucherPresenter, which
 * answers through the View methods here, onAddCodeSuccess or onInvalidCode. The presenter is
 * attached in onViewCreated and detached in onDestroyView. The code field is disabled while a
 * request is pending and enabled again on an invalid code. On success the attached Delegate, if
 * any, is told, and the dialog closes.
 */
package com.landavik.vouchers.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.databinding.DialogAddVoucherBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.util.EditTextExtKt;
import com.landavik.util.Translate;
import com.landavik.vouchers.AddVoucherPresenter;
import com.landavik.vouchers.Voucher;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import kotlin.Unit;

public class AddVoucherDialog extends StandardDialogFragment implements InjectableFragment, AddVoucherPresenter.View{
    /**
     * Receiver of an added voucher; set through attachCallback from whatever object the host
     * passes in.
     */
    public interface Delegate {
        void onAddCodeSuccess(Voucher voucher);
    }

    @Inject AddVoucherPresenter presenter;
    @Inject Translate translator;
    private Delegate delegate;
    private DialogAddVoucherBinding binding;

    @Override
    public void onAddCodeSuccess(Voucher voucher) {
        // Tracking, the toast and the forward happen only with a Delegate attached, but the dialog
        // closes either way.
        if (delegate != null) {            
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ADD_VOUCHER_CODE_SUCCESS);
            Toast.makeText(getContext(), R.string.voucher_add_code_success, Toast.LENGTH_SHORT).show();
            delegate.onAddCodeSuccess(voucher);
        }
        dismiss();
    }

    @Override
    public void onInvalidCode() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ADD_VOUCHER_CODE_FAIL);
        // Undoes the disable from onButtonClicked so the user can correct the code.
        binding.dialogAddVoucherCodeLayout.setEnabled(true);
        binding.dialogAddVoucherCodeLayout.setError(translator.fromId(R.string.error_code_invalid));
    }

    /**
     * The arguments give the base dialog its header and a single button, which is why
     * onButtonClicked ignores which.
     */
    public static AddVoucherDialog newInstance() {
        Bundle addVoucherDialogArguments = new StandardDialogFragment.BundleBuilder()
            .addHeader(R.string.voucher_add_code_dialog_title)
            .addButton(R.string.add_button, R.color.azure, R.color.azure_12)
            .build();

        AddVoucherDialog dialog = new AddVoucherDialog();
        dialog.setArguments(addVoucherDialogArguments);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ADD_VOUCHER_CODE_OPEN);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with attachView in onViewCreated; the binding is cleared afterwards and stays
        // null until the view is created again.
        presenter.detachView();
        binding = null;
    }

    @Override
    protected boolean attachCallback(@NonNull Object callback) {
        // Only a Delegate is accepted; any other object leaves delegate unchanged.
        if (callback instanceof AddVoucherDialog.Delegate) {
            delegate = (AddVoucherDialog.Delegate) callback;
            return true;
        }
        return false;
    }

    @Override
    protected void onCancel() {}

    @Override
    protected void onDismiss() {}

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogAddVoucherBinding.inflate(inflater, container, false);
        // Any edit clears a shown error; Unit.INSTANCE is returned because the listener is a
        // Kotlin function.
        EditTextExtKt.addAfterTextChangedListener(binding.dialogAddVoucherCodeText, text -> 
        {
            binding.dialogAddVoucherCodeLayout.setError(null);
            return Unit.INSTANCE;
        });
        return binding.getRoot();
    }

    @Override
    protected void onButtonClicked(@Nonnull View view, int which) {
        // The input is trimmed, so a code made only of spaces counts as empty and gets the
        // required error without a request.
        String voucherCode = EditTextExtKt.toStringOrEmpty(binding.dialogAddVoucherCodeText).trim();
        if (voucherCode.isEmpty()) {
            binding.dialogAddVoucherCodeLayout.setError(translator.fromId(R.string.required));
        } else {
            // Disabled while the code is checked; in this class only onInvalidCode enables it
            // again.
            binding.dialogAddVoucherCodeLayout.setEnabled(false);
            presenter.addVoucherCode(voucherCode);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes the dialog before the base class handles the back press.
        dismiss();
        return super.onBackPressed();
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    @Nullable
    @Override
    public String getDialogTag() {
        // No tag, matching the null tag SelectVoucherDialog uses when it shows this dialog.
        return null;
    }
}
