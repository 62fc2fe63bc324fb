/*
 * Lets the user log in with an email and password, starting from an email passed in the arguments.
 * A click on the log-in button first checks both fields, then asks whether a user exists for the
 * email. If one exists it logs in; if not, it moves to the sign-up form with that email. At most
 * one login runs at a time, and loginDisposable tracks it. The binding is null outside the view's
 * life, so each handler reads it first and stops when it is missing. Top-bar transitions turn the
 * log-in button off while they run.
 */
package com.landavik.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarDelegateSupplier
import com.landavik.arch.TopBarTransitionListener
import com.landavik.databinding.FragmentStartEmailLoginBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.legacy.validators.EmailValidator
import com.landavik.login.InvalidCredentialsException
import com.landavik.login.LoginUseCase
import com.landavik.login.UserIDType
import com.landavik.util.KeyboardUtil
import com.landavik.util.setThrottledOnClickListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * Log in with email and password. An email without an account leads to the sign-up form, which
 * says so; the forgotten-password link sends a new password to the entered email.
 */
class StartEmailLoginFragment : BaseFragment(), InjectableFragment, TopBarDelegateSupplier, TopBarTransitionListener {

    @Inject
    lateinit var loginUseCase: LoginUseCase

    @Inject
    lateinit var emailValidator: EmailValidator

    private var binding: FragmentStartEmailLoginBinding? = null

    private val topBarDelegate = TopBarDelegateImpl()

    /**
     * Starts out disposed so that the first click passes the in-flight check in onLoginClicked. A
     * live value means a login is still running.
     */
    private var loginDisposable: Disposable = Disposables.disposed()

    companion object {
        // The key is prefixed with the class name so it cannot clash with other keys in the same
        // bundle.
        private val ARGUMENT_EMAIL = StartEmailLoginFragment::class.java.name + ".ARGUMENT_EMAIL"

        @JvmStatic
        @JvmOverloads
        fun newInstance(email: String = ""): StartEmailLoginFragment = StartEmailLoginFragment().apply {
            // Called with no argument, this stores an empty email, which onViewCreated treats as
            // no email.
            arguments = Bundle().apply { putString(ARGUMENT_EMAIL, email) }
        }
    }

    override fun onInject(injector: FragmentInjector) {
        super.onInject(injector)
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentStartEmailLoginBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val email = arguments?.getString(ARGUMENT_EMAIL).orEmpty()
        // The argument is copied in only on first creation. After a recreation, the field restores
        // its own text, which the user may have edited.
        if (savedInstanceState == null) {
            binding.startEmailLoginEmailText.setText(email)
        }
        binding.startEmailLoginButton.setThrottledOnClickListener { onLoginClicked() }
        binding.startEmailLoginForgotPassword.setThrottledOnClickListener { onForgotPasswordClicked() }

        // With the email given, the password is what is left to type.
        val field = if (email.isEmpty()) binding.startEmailLoginEmailText else binding.startEmailLoginPasswordText
        // The keyboard opens only if the field actually took focus.
        if (field.requestFocus()) {
            KeyboardUtil.showKeyboard(field)
        }
    }

    /**
     * The email is trimmed before it is checked and looked up. The password on the next use is
     * read untrimmed.
     */
    private fun enteredEmail(): String = binding?.startEmailLoginEmailText?.text?.toString()?.trim().orEmpty()

    /**
     * Shows the email's error, if any; true when the email can be used.
     */
    private fun checkEmail(email: String): Boolean {
        val binding = binding ?: return false
        // The empty check comes first, so an empty email shows "required" and never reaches the
        // validator.
        binding.startEmailLoginEmailLayout.error = when {
            email.isEmpty() -> getString(R.string.required)
            !emailValidator.textIsValid(email) -> getString(R.string.error_email_invalid)
            else -> null
        }
        // The result is read back from the layout, so the return value always matches the error on
        // screen.
        return binding.startEmailLoginEmailLayout.error == null
    }

    private fun onLoginClicked() {
        val binding = binding ?: return
        val email = enteredEmail()
        val password = binding.startEmailLoginPasswordText.text?.toString().orEmpty()
        // The email error and the password error are both set before the early return, so one
        // click shows every problem at once.
        val emailValid = checkEmail(email)
        binding.startEmailLoginPasswordLayout.error = if (password.isEmpty()) getString(R.string.required) else null
        // While a login is still running, a further click does nothing, so no second request can
        // start alongside it.
        if (!emailValid || password.isEmpty() || !loginDisposable.isDisposed) return

        KeyboardUtil.hideKeyboard(binding.root)
        // doFinally turns loading off again after success, after an error, or when onStop disposes
        // the login.
        setLoading(true)
        // When userExists is true, loginUser runs and its result becomes true. When it is false,
        // the chain emits false with no login request. An error from either call goes to the error
        // handler below.
        loginDisposable = loginUseCase.userExists(email, UserIDType.EMAIL)
            .flatMap { exists ->
                if (exists) {
                    loginUseCase.loginUser(email, password).map { true }
                } else {
                    Single.just(false)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { setLoading(false) }
            .subscribe({ loggedIn ->
                if (loggedIn) {
                    (requireActivity() as StartActivity).startNextFlow()
                } else {
                    // A false result means no account exists for the email, so the sign-up form
                    // opens with the email and a notice saying so.
                    topBarDelegate.transitionToFragment(StartRegisterUserFragment.newInstanceWithNoAccountMessage(email))
                }
            }, { error ->
                if (error is InvalidCredentialsException) {
                    // Wrong credentials show under the password field. Any other error shows a
                    // short general toast.
                    binding.startEmailLoginPasswordLayout.error = getString(R.string.login_wrong_password)
                } else {
                    Toast.makeText(requireContext(), R.string.error_api_other, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun onForgotPasswordClicked() {
        val email = enteredEmail()
        if (checkEmail(email)) {
            StartSendForgotPasswordDialog.newInstance(email)
                .show(childFragmentManager, StartSendForgotPasswordDialog.DIALOG_TAG)
        }
    }

    private fun setLoading(loading: Boolean) {
        val binding = binding ?: return
        binding.startEmailLoginButton.isEnabled = !loading
        // The label is emptied while loading and set back from the resource when loading ends.
        binding.startEmailLoginButton.text = if (loading) "" else getString(R.string.start_log_in)
        binding.startEmailLoginButtonProgress.visibility = if (loading) View.VISIBLE else View.GONE
        binding.startEmailLoginEmailLayout.isEnabled = !loading
        binding.startEmailLoginPasswordLayout.isEnabled = !loading
        binding.startEmailLoginForgotPassword.isEnabled = !loading
    }

    override fun onStop() {
        super.onStop()
        // Disposing the login cancels it when the fragment stops. doFinally then restores the
        // controls, and the next click can start a new login.
        loginDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks that arrive after this point find a null binding and return without touching
        // the old view.
        binding = null
    }

    override fun getTopBarDelegate(): TopBarDelegate = topBarDelegate

    override fun onTransitionStarted() {
        // Turning the button off blocks a login from starting in the middle of a transition.
        binding?.startEmailLoginButton?.isEnabled = false
    }

    override fun onTransitionEnded(cancelled: Boolean) {
        // Only a transition that finishes turns the button back on. A cancelled one leaves it as
        // it is.
        if (cancelled) return
        binding?.startEmailLoginButton?.isEnabled = true
    }
}
