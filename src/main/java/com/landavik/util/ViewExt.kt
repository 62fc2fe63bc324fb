package com.landavik.util

import android.os.SystemClock
import android.view.View
import androidx.core.view.WindowInsetsCompat

private const val THROTTLE_MILLIS = 500L

/**
 * A click listener that ignores a click coming within half a second of the last one it passed on,
 * so a double tap acts once.
 */
fun View.setThrottledOnClickListener(listener: (View) -> Unit) {
    // Kept per listener, so each call starts afresh.
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // The first click always passes; clicks at 1000, 1300 and 1600 ms pass the first and
        // third, since only a passed click resets the time.
        if (lastClick == 0L || now - lastClick >= THROTTLE_MILLIS) {
            lastClick = now
            listener(view)
        }
    }
}

/**
 * Pads the view by the system bars of the given types (WindowInsetsCompat.Type), e.g. the
 * navigation bar, so its content is not drawn under them; the insets go on unchanged.
 */
fun View.applyInsets(typeMask: Int, insets: WindowInsetsCompat): WindowInsetsCompat {
    val bars = insets.getInsets(typeMask)
    // Replaces the view's whole padding, including any it had before.
    setPadding(bars.left, bars.top, bars.right, bars.bottom)
    return insets
}

/**
 * Shows the view, or removes it from the layout (GONE).
 */
fun View.showIf(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
