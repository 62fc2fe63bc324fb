package com.landavik.content.dialog;

import android.os.Bundle;

/**
 * A generic modal dialog that tells the user about an error.
 */
public class GenericErrorModalDialog extends GenericModalDialog {

    /**
     * @param arguments from ModalDialogFragment.BundleBuilder
     */
    public static GenericErrorModalDialog newInstance(Bundle arguments) {
        // The arguments are kept, so the dialog can be recreated with its texts and buttons.
        GenericErrorModalDialog dialog = new GenericErrorModalDialog();
        dialog.setArguments(arguments);
        return dialog;
    }
}
