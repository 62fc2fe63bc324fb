/*
 * Drives a screen where the user sets a password as a step of logging out. The typed password
 * lives in saved state, so the view is refilled with it on attach, and it is checked only when
 * save is pressed. A valid password is sent through changePassword. While that request runs, the
 * button shows progress, the field is disabled and back presses are swallowed; all three are
 * restored on failure before a toast picks a message by exception type. Top bar transitions also
 * disable and then re-enable the inputs through setInputEnabled.
 */
package com.landavik.menu.logout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.landavik.R
import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.TextInputState
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.legacy.validators.PasswordValidator
import com.landavik.user.UserUseCase
import com.landavik.user.WrongCurrentPasswordException

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.android.schedulers.AndroidSchedulers

class LogoutAddPasswordPresenter @AssistedInject internal constructor(
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle,
) : MVPPresenter<LogoutAddPasswordView>(LogoutAddPasswordView::class.java), TopBarTransitionListener {

    /**
     * Backed by the saved-state key "password" with an empty default, so the typed value comes
     * back when the presenter is recreated; attachView then pushes it into the view.
     */
    private var passwordData: MutableLiveData<String> = savedStateHandle.getLiveData("password", "")
    private val passwordValidator = PasswordValidator(false)
    /**
     * False only while changePassword is in flight; handleBackPress reads it to block navigation.
     */
    private var backAllowed = true

    private val password: String
        get() = passwordData.value ?: ""

    override fun attachView(view: LogoutAddPasswordView) {
        super.attachView(view)

        view.setPassword(passwordData.value ?: "")
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGOUT_ADD_PASSWORD_OPEN)
    }

    /**
     * Any earlier validation error is cleared as soon as the text changes.
     */
    fun setPassword(password: String) {
        passwordData.value = password
        view.setPasswordState(TextInputState.Default.Static)
    }

    fun saveClicked() {
        // Validation runs only on save, so an invalid password shows the hint error and no request
        // is made.
        if (!passwordValidator.textIsValid(password)) {
            view.setPasswordState(TextInputState.Error(R.string.password_character_validation_hint))
            return
        }

        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGOUT_ADD_PASSWORD_SAVE)

        view.setButtonState(ViewState.Progress)
        view.setPasswordState(TextInputState.Disabled)
        backAllowed = false

        // An empty string is passed as the first argument, and the error branch treats
        // WrongCurrentPasswordException as the account already having a password.
        userUseCase.changePassword("", password)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view.navigateToNextStep()
                },
                {
                    // Failure restores the button, the field and back navigation, which were
                    // locked just before the request.
                    view.setButtonState(ViewState.Default.Save)
                    view.setPasswordState(TextInputState.Default.Static)
                    backAllowed = true

                    when (it) {
                        is WrongCurrentPasswordException -> {
                            // Already has a password set
                            view.showToast(R.string.logout_add_password_already_set_error_toast)
                        }
                        else -> {
                            view.showToast(R.string.logout_add_password_unkown_error_toast)
                        }
                    }
                },
            )
    }

    /**
     * Returning true consumes the press so nothing happens while saving; otherwise a cancel is
     * tracked and false leaves the press to the caller.
     */
    fun handleBackPress(): Boolean {
        if (!backAllowed) return true

        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGOUT_ADD_PASSWORD_CANCEL)
        return false
    }

    private fun setInputEnabled(enabled: Boolean) {
        view.setButtonState(if (enabled) ViewState.Default.Save else ViewState.Disabled.Save)
        view.setPasswordState(if (enabled) TextInputState.Default.Static else TextInputState.Disabled)
    }

    override fun onTransitionStarted() {
        setInputEnabled(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // A destroyed view has nothing to re-enable.
        if (viewDestroyed) return

        setInputEnabled(true)
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<LogoutAddPasswordPresenter> {
        override fun create(savedStateHandle: SavedStateHandle): LogoutAddPasswordPresenter
    }
}
