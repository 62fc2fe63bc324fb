package com.landavik.content.booking.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.landavik.R;

import java.util.List;

/**
 * A list of country calling codes to pick one from.
 */
public class SelectCountryCodeDialog extends DialogFragment {

    /**
     * Gives the codes to list and takes the one picked.
     */
    public interface Delegate {
        List<Integer> getSupportedCountryCodes();

        void onCountryCodeSelected(int countryCode);
    }

    @Nullable
    private Delegate delegate;

    public static SelectCountryCodeDialog newInstance(Delegate delegate) {
        SelectCountryCodeDialog dialog = new SelectCountryCodeDialog();
        // The delegate is held only in this field and not in the arguments.
        dialog.delegate = delegate;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is not kept across recreation, so a recreated dialog has nothing to pick for.
        if (delegate == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a delegate the list is empty.
        final List<Integer> codes = delegate != null ? delegate.getSupportedCountryCodes() : java.util.Collections.emptyList();
        final String[] items = new String[codes.size()];
        for (int i = 0; i < codes.size(); i++) {
            // E.g. 47 is listed as "+47".
            items[i] = "+" + codes.get(i);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_country_code)
                .setItems(items, (dialog, which) -> {
                    if (delegate != null) {
                        // which is the row index, and items has the same order as codes.
                        delegate.onCountryCodeSelected(codes.get(which));
                    }
                })
                .create();
    }
}
