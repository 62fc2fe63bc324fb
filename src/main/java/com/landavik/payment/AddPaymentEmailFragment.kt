/*
 * Supplies the payment-specific texts and reactions to a shared add-email form, while the base
 * fragment and its presenter do the saving and call back into the delegate. On success the hosting
 * AddPaymentEmailActivity closes with RESULT_OK, so the caller learns that an email now exists
 * before a card is added. Whether the explanatory description appears comes from the fragment
 * arguments that newInstance sets.
 */
package com.landavik.payment

import android.os.Bundle
import android.widget.Toast
import com.landavik.R
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.user.email.AddEmailPresenter
import com.landavik.user.email.BaseAddEmailFragment

/**
 * The add-email step before adding a card; hosted by [AddPaymentEmailActivity].
 */
class AddPaymentEmailFragment : BaseAddEmailFragment(), BackPressedHandler, TopBarDelegate by TopBarDelegateImpl() {

    override val headerRes = R.string.add_payment_email_title

    override val delegate = object : AddEmailPresenter.Delegate {
        override fun beforeSave() {
        }

        // The cast assumes AddPaymentEmailActivity hosts this fragment; any other host throws
        // ClassCastException here.
        override fun onSaveSuccessful() {
            (activity as AddPaymentEmailActivity).onEmailSaved()
        }

        // Only a toast is shown here; the rejected email is not used.
        override fun onSaveErrorDuplicateEmail(email: String) {
            Toast.makeText(requireContext(), R.string.add_payment_email_duplicate, Toast.LENGTH_LONG).show()
        }

        override fun onSaveErrorEditEmailNotAllowed() {
            Toast.makeText(requireContext(), R.string.logout_add_email_not_allowed_toast, Toast.LENGTH_SHORT).show()
        }
    }

    override fun setDescription() {
        // The explanation is shown only when the caller asked for it.
        if (requireArguments().getBoolean(ARGUMENT_SHOW_MESSAGE)) {
            setDescriptionFromResource(R.string.add_payment_email_description)
        }
    }

    /**
     * Back handling is left to the presenter, and its answer is returned unchanged.
     */
    override fun handleBackPressed(): Boolean = presenter.handleBackPressed()

    companion object {
        private const val ARGUMENT_SHOW_MESSAGE = "ARGUMENT_SHOW_MESSAGE"

        // The flag goes into the arguments rather than a field, so it survives the fragment being
        // recreated, and setDescription reads it back from there.
        fun newInstance(showMessage: Boolean) = AddPaymentEmailFragment().apply {
            arguments = Bundle().apply { putBoolean(ARGUMENT_SHOW_MESSAGE, showMessage) }
        }
    }
}
