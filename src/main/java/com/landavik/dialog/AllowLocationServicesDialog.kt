/*
 * A modal dialog with a title, a message and two buttons, and no custom view. The positive button
 * sets openedSettings and starts the system screen for this package. On the next resume, the
 * dialog checks the fine location permission; if it is granted, the dialog clears the flag,
 * notifies the callback and dismisses. Any other button only dismisses.
 */
package com.landavik.dialog

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.landavik.R
import com.landavik.content.dialog.ModalDialogFragment
import com.landavik.resource.StringKey

/**
 * Shown instead of the system's permission prompt once that can no longer appear: it explains why
 * location helps and opens the app's settings. When the user comes back with location allowed the
 * callback hears of it and the dialog closes.
 */
class AllowLocationServicesDialog : ModalDialogFragment() {

    interface Callback {
        fun onAllowLocationServicesDialogSuccess()
    }

    /**
     * Set through attachCallback. It stays null when no candidate implements Callback, and the
     * success call is then skipped.
     */
    private var callback: Callback? = null
    /**
     * This flag makes the permission check run only after a trip to settings. Without it, the
     * dialog would close on its first resume whenever permission was already granted.
     */
    private var openedSettings = false

    override fun attachCallback(callback: Any?): Boolean {
        if (callback is Callback) {
            this.callback = callback
            return true
        }
        return false
    }

    override fun onCreateCustomView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    override fun onResume() {
        super.onResume()
        // Only ACCESS_FINE_LOCATION counts here: with coarse location alone, the dialog stays
        // open.
        if (openedSettings && ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openedSettings = false
            callback?.onAllowLocationServicesDialogSuccess()
            dismiss()
        }
    }

    override fun onButtonClicked(button: View, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            openedSettings = true
            // The package URI points the settings screen at this app's own details page.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().packageName, null)))
        } else {
            dismiss()
        }
    }

    /**
     * Left empty, so neither cancel nor dismiss sends anything to the callback.
     */
    override fun onCancel() {
    }

    override fun onDismiss() {
    }

    override fun getDialogTag(): String = DIALOG_TAG

    companion object {
        /**
         * The fully qualified class name serves as the fragment tag.
         */
        val DIALOG_TAG: String = AllowLocationServicesDialog::class.java.name

        fun newInstance(): AllowLocationServicesDialog {
            val dialog = AllowLocationServicesDialog()
            // Everything shown is in the arguments, which the fragment framework restores when it
            // recreates the dialog.
            dialog.arguments = ModalDialogFragment.BundleBuilder()
                    .addHeader(StringKey.fromId(R.string.allow_location_title))
                    .addSubHeader(StringKey.fromId(R.string.allow_location_message))
                    .addPrimaryButton(R.string.allow_location_open_settings)
                    .addSecondaryButton(android.R.string.cancel)
                    .build()
            return dialog
        }
    }
}
