/*
 * A dialog with a text field: it sends the trimmed code to DiscountUseCase.activateCampaignCode
 * and reports the outcome. DiscountUseCase is filled in onInject. binding exists from
 * onCreateCustomView to onDestroyView, and the request's Disposable is released along with the
 * view. While a request runs, the field and the primary button are disabled. Success goes to the
 * delegate and closes the dialog; failure re-enables both and shows an error chosen by exception
 * type.
 */
package com.landavik.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.api.entity.Discount;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.databinding.DialogAddCampaignCodeBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.discount.usecase.DiscountUseCase;
import com.landavik.resource.StringKey;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Takes a campaign code and activates it; the discount it gives goes to the delegate. A refused
 * code is explained on the field.
 */
public class AddCampaignCodeDialog extends StandardDialogFragment implements InjectableFragment {

    public static final String DIALOG_TAG = AddCampaignCodeDialog.class.getName();

    public interface Delegate {
        void onDiscountActivated(@NonNull Discount discount);
    }

    /**
     * Filled by FragmentInjector's AddCampaignCodeDialog overload, which onInject calls.
     */
    @Inject DiscountUseCase discountUseCase;

    private Delegate delegate;
    private DialogAddCampaignCodeBinding binding;
    /**
     * It starts out already disposed, so the in-flight check in onButtonClicked lets the first
     * click through without a null check.
     */
    private Disposable activateDisposable = Disposables.disposed();

    public static AddCampaignCodeDialog newInstance() {
        AddCampaignCodeDialog dialog = new AddCampaignCodeDialog();
        dialog.setArguments(new BundleBuilder()
                .addHeader(R.string.discount_add_campaign_code)
                .addPrimaryButton(StringKey.fromId(R.string.discount_activate))
                .build());
        return dialog;
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        // Passing this picks the overload for this class, so discountUseCase is set.
        injector.inject(this);
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogAddCampaignCodeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before binding is cleared stops the result callbacks, which use binding, from
        // running against a destroyed view.
        activateDisposable.dispose();
        binding = null;
    }

    @Override
    protected boolean attachCallback(Object callback) {
        if (callback instanceof Delegate) {
            delegate = (Delegate) callback;
            return true;
        }
        return false;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        // The text may be null, so it is treated as empty. Trimming turns "  SPRING10 " into
        // "SPRING10", and input of only spaces becomes empty.
        String code = binding.campaignCodeText.getText() == null ? "" : binding.campaignCodeText.getText().toString().trim();
        if (code.isEmpty()) {
            binding.campaignCodeLayout.setError(getString(R.string.discount_code_required));
            return;
        }
        // One request at a time; the field and button stay off until it answers.
        if (!activateDisposable.isDisposed()) {
            return;
        }
        // Clears any earlier error before the new attempt.
        binding.campaignCodeLayout.setError(null);
        binding.campaignCodeText.setEnabled(false);
        setPrimaryButtonEnabled(false);
        // observeOn delivers the result on the main thread, where the views are touched; the
        // thread the use case works on is left to the use case.
        activateDisposable = discountUseCase.activateCampaignCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onActivated, this::onActivateFailed);
    }

    /**
     * If no host implements Delegate, the discount is not passed on, but the dialog still closes.
     */
    private void onActivated(Discount discount) {
        if (delegate != null) {
            delegate.onDiscountActivated(discount);
        }
        dismiss();
    }

    /**
     * RxJava's lambda observers mark themselves disposed after an error, so once the field is
     * re-enabled the next click passes the in-flight check and can retry.
     */
    private void onActivateFailed(Throwable error) {
        binding.campaignCodeText.setEnabled(true);
        setPrimaryButtonEnabled(true);
        // The two known refusals get their own messages. Any other failure, such as a failed
        // request, gets the generic message.
        if (error instanceof InvalidCampaignCodeException) {
            binding.campaignCodeLayout.setError(getString(R.string.discount_code_invalid));
        } else if (error instanceof NotEligibleForCampaignException) {
            binding.campaignCodeLayout.setError(getString(R.string.discount_code_not_eligible));
        } else {
            binding.campaignCodeLayout.setError(getString(R.string.discount_code_failed));
        }
    }

    /**
     * Left empty: closing without activating sends nothing to the delegate.
     */
    @Override
    protected void onCancel() {
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }
}
