package com.landavik.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Asks a happy user to rate the app in the Play Store: opens the app's store page.
 */
object PlayReviewDialogHelper {

    fun show(activity: Activity) {
        val packageName = activity.packageName
        try {
            // The market: link needs a store app. Without one, the web page opens instead; if no
            // browser exists either, the second call throws.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
