package com.landavik.menu.logout

import androidx.annotation.StringRes
import com.landavik.arch.MVPView
import com.landavik.arch.TextInputState
import com.landavik.arch.ViewState

/**
 * The add-password step of the logout flow, as its presenter drives it.
 */
interface LogoutAddPasswordView : MVPView {
    fun setPasswordState(textInputState: TextInputState)
    fun setButtonState(viewState: ViewState)
    fun setPassword(password: String)
    /**
     * Takes a string resource id, not text; the view resolves it.
     */
    fun showToast(@StringRes stringRes: Int)
    fun navigateToNextStep()
}
