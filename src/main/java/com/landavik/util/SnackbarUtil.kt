package com.landavik.util

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.landavik.R

/**
 * Snackbars the app shows in more than one place.
 */
object SnackbarUtil {

    /** Tells the user that a request to the server failed. */
    @JvmStatic
    fun showRequestFailed(view: View) {
        // The view is used to find a parent to show the snackbar in.
        Snackbar.make(view, R.string.request_failed, Snackbar.LENGTH_LONG).show()
    }
}
