/*
 * Runs the set-password step of the logout flow as an MVP view. Text edits and the save click go
 * to LogoutAddPasswordPresenter. The presenter answers through setPasswordState, setButtonState,
 * setPassword, showToast and navigateToNextStep. Skip logs out at once, with no confirmation
 * dialog. Top bar transition events are forwarded to the presenter, and the view binding is valid
 * only between onCreateView and onDestroyView.
 */
package com.landavik.menu.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.landavik.R
import com.landavik.analytics.AnalyticsEvent.AnalyticsEventKeys
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.BaseFragment
import com.landavik.arch.TextInputState
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.arch.ViewState
import com.landavik.databinding.FragmentAddPasswordBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.util.addAfterTextChangedListener
import com.landavik.util.automaticErrorIconSwitch
import com.landavik.util.helperTextOnFocus

class LogoutAddPasswordFragment :
    BaseFragment(),
    InjectableFragment,
    BackPressedHandler,
    TopBarDelegate by TopBarDelegateImpl(),
    LogoutAddPasswordView,
    TopBarTransitionListener {

    /**
     * Bound with this fragment as its LogoutAddPasswordView, so the presenter's view calls land in
     * the overrides below.
     */
    val presenter: LogoutAddPasswordPresenter by mvpPresenters<LogoutAddPasswordPresenter, LogoutAddPasswordView> { this }

    private var _binding: FragmentAddPasswordBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private inline val binding: FragmentAddPasswordBinding
        get() = _binding!!

    private val logoutActivity
        get() = activity as LogoutActivity

    override fun accept(fragmentInjector: FragmentInjector) {
        super.accept(fragmentInjector)
        // Injection runs after the base class has handled the injector.
        fragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentAddPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTopBarViewState(
            TopBarViewState.Builder()
                .skipAction { onSkipClicked() }
                .build(),
        )

        // Every edit is pushed to the presenter, which validates it and reports back through
        // setPasswordState.
        binding.addPasswordInputText.addAfterTextChangedListener {
            presenter.setPassword(it)
        }

        binding.addPasswordInputLayout.apply {
            // Shows the password character rules only while the field has focus, and switches the
            // error icon automatically.
            helperTextOnFocus(R.string.password_character_validation_hint)
            automaticErrorIconSwitch()
        }

        binding.addPasswordSaveButton.setOnClickListener {
            presenter.saveClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
    }

    private fun onSkipClicked() {
        // Skipping here abandons the password step and logs out directly to registration.
        AnalyticsManager.track(AnalyticsEventKeys.LOGOUT_ADD_PASSWORD_SKIP)
        logoutActivity.logoutAndNavigateToUserRegistration()
    }

    override fun handleBackPressed(): Boolean {
        // Back handling is left entirely to the presenter.
        return presenter.handleBackPress()
    }

    override fun setPasswordState(textInputState: TextInputState) {
        // The input state applies itself to the layout.
        textInputState.decorate(binding.addPasswordInputLayout)
    }

    override fun setButtonState(viewState: ViewState) {
        viewState.decorate(binding.addPasswordSaveButton, binding.addPasswordSaveButtonProgress)

        // Same mapping as the email step: Progress disables the top-bar navigation and skip
        // action, and every other state restores them to default.
        val actionState = if (viewState == ViewState.Progress) {
            ViewState.Disabled.Static
        } else {
            ViewState.Default.Static
        }

        setTopBarViewState(
            TopBarViewState.Builder()
                .skipAction { onSkipClicked() }
                .setActionState(actionState)
                .setNavigationState(actionState)
                .build(),
        )
    }

    override fun setPassword(password: String) {
        // Used by the presenter to restore text it holds, for example after the view is recreated.
        binding.addPasswordInputText.setText(password)
    }

    override fun showToast(stringRes: Int) {
        Toast.makeText(requireContext(), stringRes, Toast.LENGTH_SHORT).show()
    }

    override fun navigateToNextStep() {
        logoutActivity.navigateToNextStep()
    }

    override fun onTransitionStarted() {
        // Lets the presenter know a top-bar transition has begun.
        presenter.onTransitionStarted()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // viewDestroyed is passed on so the presenter knows whether this view still exists when
        // the transition ends.
        presenter.onTransitionEnded(viewDestroyed)
    }

    companion object {
        fun newInstance(): LogoutAddPasswordFragment = LogoutAddPasswordFragment()
    }
}
