package com.landavik.content.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.landavik.R;
import com.landavik.resource.StringKey;

import java.util.ArrayList;

/**
 * A dialog with a header, a sub-header, the subclass's custom view and a stack of buttons. A click
 * passes the button's index in the order the buttons were added (0..n-1) to onButtonClicked.
 */
public abstract class StandardDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog_standard layout is filled by createDialogView from the arguments.
        return createDialogView(R.layout.dialog_standard, inflater, container, savedInstanceState);
    }

    /**
     * Writes the arguments of a StandardDialogFragment. Buttons are shown, and numbered, in the
     * order they are added.
     */
    public static class BundleBuilder {

        private StringKey header;
        private StringKey subHeader;
        /**
         * A button's index, and its which, is its position in this list.
         */
        private final ArrayList<DialogButton> buttons = new ArrayList<>();

        public BundleBuilder addHeader(@StringRes int header) {
            return addHeader(StringKey.fromId(header));
        }

        public BundleBuilder addHeader(StringKey header) {
            this.header = header;
            return this;
        }

        public BundleBuilder addSubHeader(StringKey subHeader) {
            this.subHeader = subHeader;
            return this;
        }

        /**
         * A filled button that setPrimaryButtonEnabled switches.
         */
        public BundleBuilder addPrimaryButton(StringKey text) {
            // The only kind that setPrimaryButtonEnabled switches.
            return add(text, true, true, true, 0, 0);
        }

        public BundleBuilder addPositiveButton(@StringRes int text) {
            return addPositiveButton(text, true);
        }

        public BundleBuilder addPositiveButton(@StringRes int text, boolean enabled) {
            // Filled but not primary, so setPrimaryButtonEnabled does not touch it.
            return add(StringKey.fromId(text), false, true, enabled, 0, 0);
        }

        public BundleBuilder addNeutralButton(@StringRes int text, boolean enabled) {
            // A plain text button, the same as a negative one.
            return add(StringKey.fromId(text), false, false, enabled, 0, 0);
        }

        public BundleBuilder addNegativeButton(@StringRes int text) {
            return addNegativeButton(text, true);
        }

        public BundleBuilder addNegativeButton(@StringRes int text, boolean enabled) {
            // Neutral and negative differ only in name; the host tells buttons apart by index.
            return add(StringKey.fromId(text), false, false, enabled, 0, 0);
        }

        /**
         * A text button with this text; a disabled one can't be chosen.
         */
        public BundleBuilder addButton(StringKey text, boolean enabled) {
            return add(text, false, false, enabled, 0, 0);
        }

        /**
         * A filled button in the given text and background colours.
         */
        public BundleBuilder addButton(@StringRes int text, @ColorRes int textColor, @ColorRes int backgroundColor) {
            // A colour of 0 keeps the style's colour.
            return add(StringKey.fromId(text), false, true, true, textColor, backgroundColor);
        }

        public Bundle build() {
            return buildArguments(header, subHeader, buttons);
        }

        private BundleBuilder add(StringKey text, boolean primary, boolean filled, boolean enabled, int textColor, int backgroundColor) {
            // which is the list size before adding, so the first button gets 0 and the third gets
            // 2.
            buttons.add(new DialogButton(text, buttons.size(), primary, filled, enabled, textColor, backgroundColor));
            return this;
        }
    }
}
