/*
 * Asks where to email a receipt, starting from the address passed to newInstance, and hands the
 * trimmed text to the delegate when send is pressed. Every other button only dismisses, and
 * nothing checks that the text is an email address.
 */
package com.landavik.content.booking.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.resource.StringKey;

import javax.annotation.Nullable;

/**
 * Asks where to email a trip's receipt, starting from the user's own address.
 */
public class EmailReceiptDialog extends ModalDialogFragment {

    private static final String ARGUMENT_EMAIL = "ARGUMENT_EMAIL";

    public interface Delegate {
        void onEmailReceiptDialogSendButtonClicked(String email);
    }

    @Nullable
    private Delegate delegate;
    private EditText emailText;

    /**
     * A null email is stored as null; getString with a default then gives "", so the field starts
     * empty.
     */
    public static EmailReceiptDialog newInstance(String email) {
        Bundle bundle = new BundleBuilder()
                .addHeader(StringKey.fromId(R.string.email_receipt_header))
                .addPrimaryButton(R.string.email_receipt_send)
                .addSecondaryButton(android.R.string.cancel)
                .build();
        bundle.putString(ARGUMENT_EMAIL, email);

        EmailReceiptDialog dialog = new EmailReceiptDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_email_receipt, container, false);
        emailText = view.findViewById(R.id.email_receipt_email);
        // Filled only on first creation, so after recreation the restored EditText keeps what the
        // user typed.
        if (savedInstanceState == null && getArguments() != null) {
            emailText.setText(getArguments().getString(ARGUMENT_EMAIL, ""));
        }
        return view;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && delegate != null) {
            delegate.onEmailReceiptDialogSendButtonClicked(emailText.getText().toString().trim());
        }
        // Dismisses after send and after cancel alike.
        dismiss();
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
    protected void onCancel() {
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    public String getDialogTag() {
        return EmailReceiptDialog.class.getSimpleName();
    }
}
