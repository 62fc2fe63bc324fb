package com.landavik.menu.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.content.dialog.StandardDialogFragment

/**
 * Asks a user who skips adding an email whether to log out anyway, since without an email the
 * account can't be reached again; or to go back and add one.
 */
class LogoutWithoutEmailDialog : StandardDialogFragment() {

    interface Delegate {
        fun onDialogLogoutClicked()
        fun onDialogAddEmailClicked()
        fun onDialogDismiss()
    }

    private var delegate: Delegate? = null

    /**
     * Takes only a Delegate. Returning false reports that this dialog did not take the callback.
     */
    override fun attachCallback(callback: Any?): Boolean {
        if (callback is Delegate) {
            delegate = callback
            return true
        }
        return false
    }

    override fun onButtonClicked(button: View, which: Int) {
        // Buttons in the order added: log out, then add email.
        if (which == BUTTON_LOGOUT) {
            delegate?.onDialogLogoutClicked()
        } else {
            delegate?.onDialogAddEmailClicked()
        }
        dismiss()
    }

    override fun onCancel() {
        delegate?.onDialogDismiss()
    }

    /**
     * Reports nothing, so only onCancel tells the delegate of a dismissal. After a button, the
     * delegate hears just that button.
     */
    override fun onDismiss() {
    }

    override fun getDialogTag(): String = DIALOG_TAG

    override fun onCreateCustomView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    companion object {
        private const val BUTTON_LOGOUT = 0
        val DIALOG_TAG: String = LogoutWithoutEmailDialog::class.java.name

        fun newInstance(): LogoutWithoutEmailDialog {
            val dialog = LogoutWithoutEmailDialog()
            // What the dialog shows goes into its arguments, which survive recreation. The
            // delegate does not, and comes back only through attachCallback.
            dialog.arguments = BundleBuilder()
                .addHeader(R.string.logout_without_email_title)
                .addNegativeButton(R.string.logout_without_email_logout)
                .addPositiveButton(R.string.logout_without_email_add_email)
                .build()
            return dialog
        }
    }
}
