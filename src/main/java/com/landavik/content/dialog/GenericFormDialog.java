/*
 * Shows one text field per hint under a header, with OK and Cancel buttons from
 * ModalDialogFragment.BundleBuilder, and passes the typed text to a Delegate. newInstance stores
 * the header, the buttons, the hint ids and the starting texts in the arguments.
 * onCreateCustomView reads them back, builds the fields in that order and keeps them in fields,
 * which onButtonClicked then reads. A report goes out only after attachCallback has accepted a
 * delegate.
 */
package com.landavik.content.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.landavik.R;
import com.landavik.resource.StringKey;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A dialog of up to three text fields with no logic of its own: OK reports what was typed, in the
 * fields' order, to the attached Delegate under the tag it was shown with; cancelling is reported
 * too. The fields have the ids dialog_form_field_1, _2 and _3.
 */
public class GenericFormDialog extends ModalDialogFragment {

    public interface Delegate {
        void onFormDialogDone(@Nonnull String tag, @Nonnull List<String> values);

        void onFormDialogCancelled(@Nonnull String tag);
    }

    private static final String ARGUMENT_HINTS = "com.landavik.content.dialog.ARGUMENT_HINTS";
    private static final String ARGUMENT_VALUES = "com.landavik.content.dialog.ARGUMENT_VALUES";
    /**
     * Indexed by field position, so hints may hold at most three entries.
     */
    private static final int[] FIELD_IDS = {R.id.dialog_form_field_1, R.id.dialog_form_field_2, R.id.dialog_form_field_3};

    private Delegate delegate;
    /**
     * Filled by onCreateCustomView and read when OK is pressed; its order follows the order of
     * hints.
     */
    private final List<EditText> fields = new ArrayList<>();

    /**
     * @param hints  each field's hint
     * @param values each field's text at the start, or null
     */
    public static GenericFormDialog newInstance(@StringRes int header, int[] hints, String[] values) {
        Bundle bundle = new BundleBuilder()
                .addHeader(StringKey.fromId(header))
                .addPrimaryButton(android.R.string.ok)
                .addSecondaryButton(android.R.string.cancel)
                .build();
        bundle.putIntArray(ARGUMENT_HINTS, hints);
        bundle.putStringArray(ARGUMENT_VALUES, values);
        GenericFormDialog dialog = new GenericFormDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns true only when the object implements Delegate and is kept; any other object leaves
     * delegate as it was.
     */
    @Override
    protected boolean attachCallback(Object callback) {
        if (callback instanceof Delegate) {
            delegate = (Delegate) callback;
            return true;
        }
        return false;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int[] hints = requireArguments().getIntArray(ARGUMENT_HINTS);
        String[] values = requireArguments().getStringArray(ARGUMENT_VALUES);
        // Drops the fields of an earlier view, so a recreated view leaves no old EditTexts to be
        // read on OK.
        fields.clear();
        for (int i = 0; i < hints.length; i++) {
            EditText field = new EditText(inflater.getContext());
            field.setId(FIELD_IDS[i]);
            field.setHint(hints[i]);
            // values needs at least as many entries as hints.
            field.setText(values[i]);
            layout.addView(field);
            fields.add(field);
        }
        return layout;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        // The primary button passes BUTTON_POSITIVE; the secondary button, or any other code, is
        // reported as cancelling.
        if (delegate != null && which == DialogInterface.BUTTON_POSITIVE) {
            List<String> values = new ArrayList<>();
            for (EditText field : fields) {
                // Trimmed, so "  Oslo " is reported as "Oslo" and a field of spaces is reported as
                // an empty string.
                values.add(field.getText().toString().trim());
            }
            delegate.onFormDialogDone(getTag(), values);
        } else if (delegate != null) {
            delegate.onFormDialogCancelled(getTag());
        }
        // Closes after either report, and also when no delegate is attached.
        dismiss();
    }

    @Override
    protected void onCancel() {
        if (delegate != null) {
            delegate.onFormDialogCancelled(getTag());
        }
    }

    /**
     * Left empty, so closing after a button or a cancel sends no second report.
     */
    @Override
    protected void onDismiss() {
    }

    @Override
    public String getDialogTag() {
        return getTag();
    }
}
