package com.landavik.content.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * A modal dialog with no logic of its own: it reports clicks, cancelling and dismissing to the
 * attached GenericDialogCallback under the tag it was shown with, and closes on any button.
 * Without a callback it just closes.
 */
public class GenericModalDialog extends ModalDialogFragment {

    /**
     * Set by attachCallback. Without it, every button only closes the dialog.
     */
    private GenericDialogCallback callback;

    @Override
    protected boolean attachCallback(Object callback) {
        if (callback instanceof GenericDialogCallback) {
            this.callback = (GenericDialogCallback) callback;
            return true;
        }
        return false;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        if (callback != null) {
            // which is BUTTON_POSITIVE or BUTTON_NEGATIVE.
            callback.onGenericDialogButtonClicked(getTag(), button, which);
        }
        // The dismiss callback follows the click callback.
        dismiss();
    }

    @Override
    protected void onCancel() {
        if (callback != null) {
            callback.onGenericDialogCancelled(getTag());
        }
    }

    @Override
    protected void onDismiss() {
        if (callback != null) {
            // Also runs after a button or a cancel, so the host hears of the dismiss last.
            callback.onGenericDialogDismissed(getTag());
        }
    }

    @Override
    public String getDialogTag() {
        return getTag();
    }
}
