package com.landavik.arch

import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

/**
 * How a text field is shown: usable, usable with an error under it, or disabled.
 */
sealed class TextInputState {

    sealed class Default : TextInputState() {
        object Static : Default()
    }

    class Error(@StringRes val message: Int) : TextInputState()

    object Disabled : TextInputState()

    fun decorate(layout: TextInputLayout) {
        layout.isEnabled = this !is Disabled
        /**
         * Every state other than Error clears any shown error. Only Disabled turns the layout off.
         */
        layout.error = if (this is Error) layout.context.getString(message) else null
    }
}
