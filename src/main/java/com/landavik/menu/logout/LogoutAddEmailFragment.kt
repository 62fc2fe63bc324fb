/*
 * Runs the add-email step of the logout flow on top of BaseAddEmailFragment, reacting through a
 * presenter delegate to what happens when the email is saved. A successful save moves
 * LogoutActivity to its next step. A duplicate email pushes LogoutDuplicateEmailFragment. A
 * refused edit shows a toast and moves on with emailRefused set. Skip opens a confirmation dialog
 * on the child fragment manager, and that dialog reports back through the Delegate callbacks. The
 * top bar is rebuilt with each save-button state, so navigation and skip are disabled while a save
 * runs.
 */
package com.landavik.menu.logout

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.landavik.R
import com.landavik.analytics.AnalyticsEvent.AnalyticsEventKeys
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarViewState
import com.landavik.arch.ViewState
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.user.UserUseCase
import com.landavik.user.email.AddEmailPresenter
import com.landavik.user.email.BaseAddEmailFragment
import javax.inject.Inject

/**
 * Each instance gets its own TopBarDelegateImpl, which holds the top bar state that
 * setTopBarViewState replaces.
 */
class LogoutAddEmailFragment :
    BaseAddEmailFragment(),
    BackPressedHandler,
    LogoutWithoutEmailDialog.Delegate,
    TopBarDelegate by TopBarDelegateImpl() {

    @Inject
    lateinit var userUseCase: UserUseCase

    override val headerRes = R.string.sign_out

    /**
     * Callbacks the inherited presenter calls before a save and for each of its outcomes.
     */
    override val delegate = object : AddEmailPresenter.Delegate {
        override fun beforeSave() {
            AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_EMAIL_SAVE)
        }

        override fun onSaveSuccessful() {
            logoutActivity.navigateToNextStep()
        }

        override fun onSaveErrorDuplicateEmail(email: String) {
            // Replaces the top-bar container content and adds the change to the back stack, so
            // Back returns to this screen. The email argument is not passed on.
            parentFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .replace(
                    R.id.top_bar_fragment_container,
                    LogoutDuplicateEmailFragment.newInstance()
                )
                .commit()
        }

        override fun onSaveErrorEditEmailNotAllowed() {
            Toast.makeText(
                requireContext(),
                R.string.logout_add_email_not_allowed_toast,
                Toast.LENGTH_SHORT
            ).show()
            // Continues the flow despite the failure, marking that the email was refused.
            logoutActivity.navigateToNextStep(emailRefused = true)
        }
    }

    /**
     * The cast throws if this fragment is hosted by anything other than LogoutActivity.
     */
    private val logoutActivity
        get() = activity as LogoutActivity

    override fun setDescription() {
        setDescriptionFromResource(R.string.add_email_description)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the initial bar with only the skip action, so navigation and action are in their
        // default state.
        setTopBarViewState(
            TopBarViewState.Builder()
                .skipAction { onSkipClicked() }
                .build(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_EMAIL_OPEN)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // The skip dialog is shown on childFragmentManager, so it attaches here as a child. Its
        // Delegate callbacks are wired to this fragment at attach time, which also covers a dialog
        // recreated after a configuration change.
        BaseDialogFragment.attachCallbacks(childFragment, this)
    }

    private fun onSkipClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_EMAIL_SKIP)
        LogoutWithoutEmailDialog.newInstance().show(childFragmentManager, "LogoutWithoutEmailDialog")
    }

    override fun setSaveButtonState(saveButtonState: ViewState) {
        super.setSaveButtonState(saveButtonState)

        // For example, Progress maps to Disabled for both the navigation and skip controls, and
        // any other state maps to Default.
        val actionState =
            if (saveButtonState == ViewState.Progress) {
                ViewState.Disabled.Static
            } else {
                ViewState.Default.Static
            }

        // A fresh builder keeps no earlier settings, so the skip action has to be set again on
        // every rebuild.
        setTopBarViewState(
            TopBarViewState.Builder()
                .skipAction { onSkipClicked() }
                .setNavigationState(actionState)
                .setActionState(actionState)
                .build(),
        )
    }

    override fun handleBackPressed(): Boolean {
        // Returning false, after logging a cancel, lets the host handle Back when the presenter
        // does not consume it.
        return if (presenter.handleBackPressed()) {
            true
        } else {
            AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_EMAIL_CANCEL)
            false
        }
    }

    override fun onDialogLogoutClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_EMAIL_SKIP_CONFIRM)
        // Confirming in the dialog gives up on adding an email, logs out and opens user
        // registration.
        logoutActivity.logoutAndNavigateToUserRegistration()
    }

    override fun onDialogAddEmailClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_EMAIL_SKIP_CANCEL)
    }

    override fun onDialogDismiss() {
        AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_EMAIL_SKIP_CANCEL)
    }

    override fun showSaveFailedError() {
        super.showSaveFailedError()
        AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_EMAIL_FAIL)
    }

    companion object {
        fun newInstance() = LogoutAddEmailFragment()
    }
}
