package com.landavik.arch

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.landavik.R

/**
 * How a button (or another text view acting as one) is shown: hidden, busy with its progress
 * indicator, or shown enabled or disabled, with its own text or a given one. Save buttons and other
 * buttons look the same; the names say which kind a presenter means.
 */
sealed class ViewState(
    val visible: Boolean,
    val enabled: Boolean,
    private val showProgress: Boolean = false,
    private val text: String? = null,
) {

    object Gone : ViewState(visible = false, enabled = false)

    /** Busy: disabled, its text replaced by the progress indicator. */
    object Progress : ViewState(visible = true, enabled = false, showProgress = true)

    /**
     * Static and Save differ only in name; both keep the button's own text.
     */
    sealed class Default(text: String? = null) : ViewState(visible = true, enabled = true, text = text) {
        object Static : Default()
        object Save : Default()
        class Text(text: String) : Default(text)
    }

    sealed class Disabled(text: String? = null) : ViewState(visible = true, enabled = false, text = text) {
        object Static : Disabled()
        object Save : Disabled()
        class Text(text: String) : Disabled(text)
    }

    fun decorate(button: TextView, progress: ProgressBar?) {
        button.visibility = if (visible) View.VISIBLE else View.GONE
        button.isEnabled = enabled
        // The button's own text is kept aside while the progress indicator stands in for it.
        val ownText = button.getTag(R.id.view_state_own_text) as CharSequence?
        when {
            showProgress -> {
                // The text is saved only once, so a second Progress does not store the blank text
                // over it.
                if (ownText == null) button.setTag(R.id.view_state_own_text, button.text)
                button.text = ""
            }
            // A given text replaces what is shown, but a text saved by Progress stays in the tag.
            text != null -> button.text = text
            // Back from Progress: the saved text is restored and the tag cleared, so a later state
            // does not restore it again.
            ownText != null -> {
                button.text = ownText
                button.setTag(R.id.view_state_own_text, null)
            }
        }
        // The progress bar may be null; the button text is still blanked while busy.
        progress?.visibility = if (showProgress) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun showIf(show: Boolean): ViewState = if (show) Default.Static else Gone

        @JvmStatic
        fun enabledStatic(enabled: Boolean): ViewState = if (enabled) Default.Static else Disabled.Static

        @JvmStatic
        fun enabledText(enabled: Boolean, text: String): ViewState = if (enabled) Default.Text(text) else Disabled.Text(text)
    }
}
