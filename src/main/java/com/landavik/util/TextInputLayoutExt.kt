package com.landavik.util

import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

/**
 * Shows the helper text while the field has focus, and hides it when the focus leaves.
 */
fun TextInputLayout.helperTextOnFocus(@StringRes helperText: Int) {
    // Replaces any focus listener the field already has; without an edit text nothing happens.
    editText?.setOnFocusChangeListener { _, hasFocus ->
        this.helperText = if (hasFocus) context.getString(helperText) else null
    }
}

/**
 * Once the user edits the text, a shown error goes away, and its icon with it, so the field's own
 * end icon (e.g. the password toggle) is back.
 */
fun TextInputLayout.automaticErrorIconSwitch() {
    editText?.addAfterTextChangedListener {
        // Any text change clears it, including text set from code.
        if (error != null) {
            error = null
        }
    }
}
