/*
 * Shows a logout step telling the user that an email address is already in use. It offers two ways
 * out: log out and go to user registration through the host LogoutActivity, or pop this fragment
 * to return to the previous screen. Opening, each button and back presses are all tracked in
 * analytics. The view binding exists only between onCreateView and onDestroyView, and both buttons
 * are disabled while a top bar transition runs.
 */
package com.landavik.menu.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.databinding.FragmentLogoutDuplicateEmailBinding
import com.landavik.util.setThrottledOnClickListener

class LogoutDuplicateEmailFragment : Fragment(), BackPressedHandler, TopBarDelegate by TopBarDelegateImpl(), TopBarTransitionListener {

    /**
     * Non-null only between onCreateView and onDestroyView; clearing it stops the fragment holding
     * a destroyed view hierarchy.
     */
    private var _binding: FragmentLogoutDuplicateEmailBinding? = null

    /**
     * The cast throws if the fragment is hosted by any other activity.
     */
    private val logoutActivity: LogoutActivity
        get() = activity as LogoutActivity

    /**
     * Throws if read outside the view lifecycle window.
     */
    private val binding: FragmentLogoutDuplicateEmailBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLogoutDuplicateEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGOUT_ADD_EMAIL_DUPLICATE_OPEN)

        binding.logoutDuplicateEmailLogoutButton.setThrottledOnClickListener {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGOUT_ADD_EMAIL_DUPLICATE_LOGOUT)

            logoutActivity.logoutAndNavigateToUserRegistration()
        }

        binding.logoutDuplicateEmailAddEmailButton.setThrottledOnClickListener {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGOUT_ADD_EMAIL_DUPLICATE_CHANGE)

            // Removes this fragment from the back stack so the previous screen shows again.
            parentFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only records the cancel; returning false leaves the actual back handling to the caller.
     */
    override fun handleBackPressed(): Boolean {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGOUT_ADD_EMAIL_DUPLICATE_CANCEL)
        return false
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        binding.logoutDuplicateEmailLogoutButton.isEnabled = enabled
        binding.logoutDuplicateEmailAddEmailButton.isEnabled = enabled
    }

    override fun onTransitionStarted() {
        // Disable the buttons while the transition runs
        setButtonsEnabled(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // Without this guard, binding would throw once the view is gone.
        if (viewDestroyed) return

        setButtonsEnabled(true)
    }

    companion object {
        fun newInstance() = LogoutDuplicateEmailFragment()
    }
}
