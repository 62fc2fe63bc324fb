package com.landavik.content.dialog;

import android.os.Bundle;

/**
 * A generic modal dialog that asks the user to choose an action with its buttons.
 */
public class GenericActionModalDialog extends GenericModalDialog {

    /**
     * @param arguments from ModalDialogFragment.BundleBuilder
     */
    public static GenericActionModalDialog newInstance(Bundle arguments) {
        // The arguments are kept on the fragment, so the fragment manager can recreate it with the
        // no-argument constructor.
        GenericActionModalDialog dialog = new GenericActionModalDialog();
        dialog.setArguments(arguments);
        return dialog;
    }
}
