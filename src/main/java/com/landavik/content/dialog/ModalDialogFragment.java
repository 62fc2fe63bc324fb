package com.landavik.content.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.landavik.R;
import com.landavik.resource.StringKey;

import java.util.ArrayList;

/**
 * A centred dialog with a header, a sub-header, the subclass's custom view, and a primary and a
 * secondary button. A click passes DialogInterface.BUTTON_POSITIVE for the primary button and
 * BUTTON_NEGATIVE for the secondary one to onButtonClicked.
 */
public abstract class ModalDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog_modal layout is filled by createDialogView from the arguments.
        return createDialogView(R.layout.dialog_modal, inflater, container, savedInstanceState);
    }

    /**
     * Writes the arguments of a ModalDialogFragment. Buttons are shown in the order they are added.
     */
    public static class BundleBuilder {

        private StringKey header;
        private StringKey subHeader;
        /**
         * Kept in the order added, which is the on-screen order.
         */
        private final ArrayList<DialogButton> buttons = new ArrayList<>();

        public BundleBuilder addHeader(StringKey header) {
            this.header = header;
            return this;
        }

        public BundleBuilder addSubHeader(StringKey subHeader) {
            this.subHeader = subHeader;
            return this;
        }

        public BundleBuilder addPrimaryButton(@StringRes int text) {
            return addPrimaryButton(StringKey.fromId(text));
        }

        public BundleBuilder addPrimaryButton(StringKey text) {
            // Filled and switched by setPrimaryButtonEnabled. Adding two primary buttons gives two
            // buttons that both pass BUTTON_POSITIVE.
            buttons.add(new DialogButton(text, DialogInterface.BUTTON_POSITIVE, true, true, true, 0, 0));
            return this;
        }

        public BundleBuilder addSecondaryButton(@StringRes int text) {
            return addSecondaryButton(StringKey.fromId(text));
        }

        public BundleBuilder addSecondaryButton(StringKey text) {
            // A text button that setPrimaryButtonEnabled leaves alone.
            buttons.add(new DialogButton(text, DialogInterface.BUTTON_NEGATIVE, false, false, true, 0, 0));
            return this;
        }

        public Bundle build() {
            // A header or sub-header that was never added is left out of the bundle.
            return buildArguments(header, subHeader, buttons);
        }
    }
}
