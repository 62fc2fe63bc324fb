/*
 * Shows a dialog for renaming a saved payment method and marking it as the default, and reports
 * the user's choice to a Delegate. newInstance stores the payment model, the starting default flag
 * and a weak delegate reference in plain fields rather than in the arguments Bundle, so a fragment
 * the system recreates has no model and dismisses itself in onResume. Only deletable payments get
 * a delete button, and any button click reports removal. Edits are reported when the dialog is
 * cancelled, and only if the name or the switch differs from the starting values.
 */
package com.landavik.payment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.content.base.translate.AndroidTranslate;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.databinding.DialogEditPaymentBinding;
import com.landavik.nullability.Nullability;
import com.landavik.payment.model.PaymentDisplayModel;
import com.landavik.util.EditTextExtKt;
import com.landavik.util.WeakRef;

import javax.annotation.Nonnull;

public class EditPaymentDialog extends StandardDialogFragment {

    /**
     * Used both as the counter's limit and in a LengthFilter, so text typed or pasted beyond 30
     * characters is cut off rather than only flagged.
     */
    private static final int MAX_LENGTH = 30;
    public static final String DIALOG_TAG = EditPaymentDialog.class.getName();

    public interface Delegate {
        void didClickRemovePayment(PaymentDisplayModel paymentDisplayModel);
        void didClickUpdatePayment(int paymentId, String newName, boolean isDefault);
    }

    /**
     * model, isDefault and delegateRef are assigned only in newInstance, so they are empty on any
     * instance built by the system.
     */
    private PaymentDisplayModel model;
    private boolean isDefault;
    private WeakRef<Delegate> delegateRef;
    /**
     * Valid only between onCreateCustomView and onDestroyView.
     */
    private DialogEditPaymentBinding binding;

    public static EditPaymentDialog newInstance(@Nonnull PaymentDisplayModel paymentDisplayModel, boolean isDefault, Delegate delegate) {
        EditPaymentDialog fragment = new EditPaymentDialog();
        // Non-deletable payments get no arguments at all, so the dialog shows no delete button for
        // them.
        if (paymentDisplayModel.isDeletable()) {
            Bundle arguments = new BundleBuilder()
                    .addNegativeButton(R.string.delete)
                    .build();
            fragment.setArguments(arguments);
        }
        fragment.model = paymentDisplayModel;
        fragment.isDefault = isDefault;
        fragment.delegateRef = new WeakRef<>(delegate);
        return fragment;
    }

    @Nullable
    @Override
    protected View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the returned root is attached by the dialog base class.
        binding = DialogEditPaymentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated by the system (rotation, process restore) the dialog has no payment to show.
        if (model == null) {
            dismiss();
            return;
        }
        updateView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view tree so the fragment does not hold it after the view is gone.
        binding = null;
    }

    private void updateView() {
        AndroidTranslate translate = new AndroidTranslate(getContext());

        binding.editPaymentHeaderIcon.setImageResource(model.getImageResource());
        binding.editPaymentHeaderTitle.setText(model.getTitle(translate));
        binding.editPaymentHeaderDescription.setText(model.getSubTitle(translate));

        // The text is read back from the view rather than from getSubTitle, so an empty subtitle
        // hides the description row.
        String description = binding.editPaymentHeaderDescription.getText().toString();
        binding.editPaymentHeaderDescription.setVisibility(description.isEmpty() ? View.GONE : View.VISIBLE);

        // The name field is hidden for non-editable payments but is still filled below, so
        // hasNameChanged compares an unchanged value and reports no edit.
        binding.editPaymentNameLayout.setVisibility(model.isNameEditable() ? View.VISIBLE : View.GONE);
        binding.editPaymentNameLayout.setCounterMaxLength(MAX_LENGTH);
        binding.editPaymentNameLayout.setCounterEnabled(true);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(MAX_LENGTH);
        binding.editPaymentNameText.setFilters(filterArray);

        // The payment label seeds the field and is the value hasNameChanged compares against.
        binding.editPaymentNameText.setText(model.toPayment().getLabel());
        binding.editPaymentDefaultSwitch.setChecked(isDefault);

    }

  /**
   * The delegate comes through newInstance, so no host callback is attached and this returns false
   * for any callback.
   */
  @Override
    protected boolean attachCallback(@Nullable Object callback) {
        return false;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        // Every button is treated as remove. Only the negative button is configured, and
        // only for deletable payments.
        delegateRef.with(delegate -> delegate.didClickRemovePayment(model));
        dismiss();
    }

    @Override
    protected void onCancel() {
        // Cancelling is the save path. For example, a label "Work" cleared to "" counts as a
        // change and is sent as a null name. A switch flipped from false to true is sent as true
        // with the current text.
        boolean hasNameChanged = hasNameChanged();
        if (hasNameChanged || isDefault != binding.editPaymentDefaultSwitch.isChecked()) {
            if (hasNameChanged) {
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PAYMENT_EDIT_NAME);
            }
            String newName = EditTextExtKt.toStringOrEmpty(binding.editPaymentNameText);
            if (newName.isEmpty()) {
                newName = null;
            }
            String finalNewName = newName;
            // finalNewName exists because the lambda needs an effectively final variable, and the
            // switch is read again at call time.
            delegateRef.with(delegate -> delegate.didClickUpdatePayment(model.id, finalNewName, binding.editPaymentDefaultSwitch.isChecked()));
        }
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    @Override
    protected void onDismiss() {}

    /**
     * A null label is treated as "" and the comparison ignores case, so "Work" edited to "work"
     * counts as unchanged and sends no update.
     */
    private boolean hasNameChanged() {
        String name = model.toPayment().getLabel();
        return !Nullability.valueOrDefault(name, "").equalsIgnoreCase(EditTextExtKt.toStringOrEmpty(binding.editPaymentNameText));
    }
}
