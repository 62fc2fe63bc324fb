package com.landavik.content.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * A dialog that offers a stack of choices with no logic of its own: it reports the chosen one's
 * index (0..n-1, in the order they were added) to the attached GenericDialogCallback under the tag
 * it was shown with, and closes.
 */
public class GenericListDialog extends StandardDialogFragment {

    /**
     * Set by attachCallback. Without it, a choice only closes the dialog.
     */
    private GenericDialogCallback callback;

    /**
     * @param arguments from StandardDialogFragment.BundleBuilder
     */
    public static GenericListDialog newInstance(Bundle arguments) {
        GenericListDialog dialog = new GenericListDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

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
        // No custom view: only the header, the sub-header and the buttons are shown.
        return null;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        if (callback != null) {
            // which is the button's index from StandardDialogFragment.BundleBuilder.
            callback.onGenericDialogButtonClicked(getTag(), button, which);
        }
        // Dismissing then calls onGenericDialogDismissed as well.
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
            callback.onGenericDialogDismissed(getTag());
        }
    }

    @Override
    public String getDialogTag() {
        return getTag();
    }
}
