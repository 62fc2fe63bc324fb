@file:JvmName("EditTextExtKt")

package com.landavik.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Listens to what the user types into text fields.
 */
object EditTextUtil {

    /**
     * Told the whole text after each change.
     */
    fun interface AfterTextChangedListener {
        fun afterTextChanged(text: String)
    }

    @JvmStatic
    fun addAfterTextChangedListener(editText: EditText, listener: AfterTextChangedListener) {
        editText.addTextChangedListener(object : TextWatcher {
            // Only the text after a change is passed on.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is passed on as "".
                listener.afterTextChanged(s?.toString() ?: "")
            }
        })
    }
}

/**
 * Same listener for Kotlin lambdas; each call adds a watcher rather than replacing one.
 */
fun EditText.addAfterTextChangedListener(listener: (String) -> Unit) =
    EditTextUtil.addAfterTextChangedListener(this) { listener(it) }

/**
 * The field's text, "" when it has none.
 */
fun EditText.toStringOrEmpty(): String = text?.toString() ?: ""
