/*
 * The sign-up email step validates the entered email locally, then asks LoginUseCase whether an
 * account already exists and moves to the matching next screen through its own top-bar delegate.
 * One lookup runs at a time, tracked by userExistsDisposable; while it runs the button shows a
 * progress indicator and the form is disabled. The lookup is cancelled in onStop and the binding
 * dropped in onDestroyView, so every view access first checks the binding for null.
 */
package com.landavik.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.landavik.R
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarDelegateSupplier
import com.landavik.arch.TopBarTransitionListener
import com.landavik.databinding.FragmentStartCreateAccountBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.legacy.validators.EmailValidator
import com.landavik.login.LoginUseCase
import com.landavik.login.UserIDType
import com.landavik.util.KeyboardUtil
import com.landavik.util.setThrottledOnClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * First step of signing up with email: the user enters the email. An email that already has an
 * account leads to the account-exists screen, a new one to the profile form.
 */
class StartCreateAccountFragment : BaseFragment(), InjectableFragment, TopBarDelegateSupplier, TopBarTransitionListener, BackPressedHandler {

    @Inject
    lateinit var loginUseCase: LoginUseCase

    @Inject
    lateinit var emailValidator: EmailValidator

    private var binding: FragmentStartCreateAccountBinding? = null

    /**
     * Returned to the host through getTopBarDelegate; this fragment's own screen changes go
     * through it.
     */
    private val topBarDelegate = TopBarDelegateImpl()

    /**
     * Starts out disposed so the first click is not blocked; while it is not disposed, a lookup is
     * still running.
     */
    private var userExistsDisposable: Disposable = Disposables.disposed()

    companion object {
        @JvmStatic
        fun newInstance(): StartCreateAccountFragment = StartCreateAccountFragment()
    }

    /**
     * The lateinit fields are filled here and must be set before onNextClicked reads them, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    override fun onInject(injector: FragmentInjector) {
        super.onInject(injector)
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentStartCreateAccountBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.startCreateAccountNextButton.setThrottledOnClickListener { onNextClicked() }
        // The keyboard is only opened when the field actually took focus.
        if (binding.startCreateAccountEmailText.requestFocus()) {
            KeyboardUtil.showKeyboard(binding.startCreateAccountEmailText)
        }
    }

    private fun onNextClicked() {
        val binding = binding ?: return
        // Trimmed, so surrounding spaces are dropped and blank input counts as empty, e.g. "  "
        // becomes "" and shows the required error.
        val email = binding.startCreateAccountEmailText.text?.toString()?.trim().orEmpty()
        when {
            email.isEmpty() -> {
                binding.startCreateAccountEmailLayout.error = getString(R.string.required)
                return
            }
            !emailValidator.textIsValid(email) -> {
                binding.startCreateAccountEmailLayout.error = getString(R.string.error_email_invalid)
                return
            }
        }
        // Reached only for a valid email, and clears an error left from an earlier attempt.
        binding.startCreateAccountEmailLayout.error = null
        // A click during a running lookup is ignored, so repeated taps cannot start parallel
        // lookups or open the next screen twice.
        if (!userExistsDisposable.isDisposed) return

        KeyboardUtil.hideKeyboard(binding.root)
        setLoading(true)
        // The result is handled on the main thread because it touches views and navigates.
        // doFinally restores the button after success, error or disposal.
        userExistsDisposable = loginUseCase.userExists(email, UserIDType.EMAIL)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { setLoading(false) }
            .subscribe({ exists ->
                if (exists) {
                    // An existing account leads to the account-exists screen, and the email is
                    // passed along.
                    topBarDelegate.transitionToFragment(StartAccountExistFragment.newInstance(email))
                } else {
                    topBarDelegate.transitionToFragment(StartRegisterUserFragment.newInstanceWithoutRegistration(email))
                }
            }, {
                // Any lookup failure shows a generic error and leaves the user here to try again.
                Toast.makeText(requireContext(), R.string.error_api_other, Toast.LENGTH_SHORT).show()
            })
    }

    private fun setLoading(loading: Boolean) {
        val binding = binding ?: return
        binding.startCreateAccountNextButton.isEnabled = !loading
        // The label is blanked while loading, so only the progress indicator shows on the button.
        binding.startCreateAccountNextButton.text = if (loading) "" else getString(R.string.bt_next)
        binding.startCreateAccountNextButtonProgress.visibility = if (loading) View.VISIBLE else View.GONE
        binding.startCreateAccountEmailLayout.isEnabled = !loading
    }

    override fun onStop() {
        super.onStop()
        // Disposing stops a result from arriving after the screen is hidden; doFinally then resets
        // the loading state, and the disposed handle lets a later click start a new lookup.
        userExistsDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view, so callbacks that arrive later find null and do
        // nothing.
        binding = null
    }

    override fun getTopBarDelegate(): TopBarDelegate = topBarDelegate

    /**
     * Back returns to the initial screen, as the login screen's back does, so the curtain comes
     * back over it.
     */
    override fun handleBackPressed(): Boolean {
        (requireActivity() as StartActivity).navigateToInitialScreen()
        // Always consumed, so the default back behaviour never runs for this screen.
        return true
    }

    override fun onTransitionStarted() {
        // Disabled while a screen transition runs, so a click cannot start a lookup in the middle
        // of it.
        binding?.startCreateAccountNextButton?.isEnabled = false
    }

    override fun onTransitionEnded(cancelled: Boolean) {
        // A cancelled transition leaves the button disabled.
        if (cancelled) return
        binding?.startCreateAccountNextButton?.isEnabled = true
    }
}
