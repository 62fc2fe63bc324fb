package com.landavik.arch

import androidx.fragment.app.Fragment

/**
 * A fragment to show in the top bar's container: how it animates in, whether the back stack is
 * cleared first, and whether it is added to the back stack (under its simple class name).
 */
data class FragmentTransition(
    val fragment: Fragment,
    val animation: Animation = Animation.Slide,
    val clearBackStack: Boolean = false,
    val addToBackStack: Boolean = true,
) {
    /**
     * Animation resource ids in the argument order of FragmentTransaction.setCustomAnimations.
     */
    sealed class Animation(val enter: Int, val exit: Int, val popEnter: Int, val popExit: Int) {
        object Slide : Animation(android.R.anim.slide_in_left, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.slide_out_right)
        /**
         * Slide with its forward and pop pairs swapped.
         */
        object SlideReverse : Animation(android.R.anim.fade_in, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.fade_out)
        object Fade : Animation(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        /**
         * Zero means no animation for that step.
         */
        object None : Animation(0, 0, 0, 0)
    }
}
