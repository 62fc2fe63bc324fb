/*
 * Signs the user up or in with Facebook or Google after they accept the terms shown on this
 * screen. The login type comes from the arguments and sets the provider name in the title and on
 * the button. The same type picks the login call when the user taps accept. A true result moves on
 * to the next flow; a false result and an error both show the same failure toast. The terms phrase
 * in the message opens the terms in WebViewActivity. Back is always handled here and returns to
 * the initial screen.
 */
package com.landavik.start

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.landavik.R
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarDelegateSupplier
import com.landavik.booking.ClientConfigUseCase
import com.landavik.databinding.FragmentStartSocialLoginAcceptTermsBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.login.LoginUseCase
import com.landavik.login.social.SocialLoginType
import com.landavik.tools.WebViewActivity
import com.landavik.util.setThrottledOnClickListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * Signing up or logging in with Facebook or Google: the user accepts the terms, then the app
 * signs in with the account of that kind on the device. A Facebook account with no user in the app
 * can't be used.
 */
class StartSocialLoginAcceptTermsFragment : BaseFragment(), InjectableFragment, TopBarDelegateSupplier, BackPressedHandler {

    @Inject
    lateinit var loginUseCase: LoginUseCase

    @Inject
    lateinit var clientConfigUseCase: ClientConfigUseCase

    private var binding: FragmentStartSocialLoginAcceptTermsBinding? = null

    private val topBarDelegate = TopBarDelegateImpl()

    /**
     * Starts out disposed so that the first tap passes the guard in onAcceptClicked. A live value
     * means a login is still running.
     */
    private var loginDisposable: Disposable = Disposables.disposed()

    companion object {
        // The key is prefixed with the class name so it cannot clash with other keys in the
        // bundle.
        private val ARGUMENT_TYPE = StartSocialLoginAcceptTermsFragment::class.java.name + ".ARGUMENT_TYPE"

        @JvmStatic
        fun newInstance(type: SocialLoginType): StartSocialLoginAcceptTermsFragment =
            StartSocialLoginAcceptTermsFragment().apply {
                // The enum is stored as a Serializable, and loginType casts it back.
                arguments = Bundle().apply { putSerializable(ARGUMENT_TYPE, type) }
            }
    }

    /**
     * Read from the arguments on each access. requireArguments throws when the fragment was not
     * built through newInstance.
     */
    private val loginType: SocialLoginType
        get() = requireArguments().getSerializable(ARGUMENT_TYPE) as SocialLoginType

    override fun onInject(injector: FragmentInjector) {
        super.onInject(injector)
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentStartSocialLoginAcceptTermsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The provider name is filled into both the title and the button text.
        val provider = getString(if (loginType == SocialLoginType.FACEBOOK) R.string.facebook else R.string.google)
        binding.startSocialLoginTitle.text = getString(R.string.start_social_login_title, provider)
        binding.startSocialLoginAcceptButton.text = getString(R.string.start_social_login_accept_button, provider)
        setTermsText()
        binding.startSocialLoginAcceptButton.setThrottledOnClickListener { onAcceptClicked() }
    }

    /**
     * The terms phrase in the text opens the terms in the app.
     */
    private fun setTermsText() {
        val binding = binding ?: return
        // The terms URL is read once, when the text is built. The click span later uses this
        // captured value.
        val termsUrl = clientConfigUseCase.requireClientConfig().termsUrl
        val highlighted = getString(R.string.fullscreen_terms_button_hightlighted, getString(R.string.app_name))
        val text = getString(R.string.start_social_login_terms_message, highlighted)
        // indexOf finds the highlighted phrase inside the formatted message. For example, a phrase
        // of length 7 found at index 9 gets a span from 9 to 16.
        val start = text.indexOf(highlighted)
        val spannable = SpannableString(text)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val context = widget.context
                // The context is taken from the clicked widget, so opening the terms does not go
                // through the fragment.
                context.startActivity(WebViewActivity.getLaunchIntent(context, termsUrl, context.getString(R.string.about_end_user_agreement)))
            }
        }, start, start + highlighted.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.startSocialLoginTermsMessage.text = spannable
        // Without LinkMovementMethod, taps on the text would not reach the span's onClick.
        binding.startSocialLoginTermsMessage.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onAcceptClicked() {
        // While a login is still running, another tap does nothing, so two logins cannot overlap.
        if (!loginDisposable.isDisposed) return
        setLoading(true)
        // The when covers both login types as an expression, so each type leads to exactly one
        // login call.
        val login = when (loginType) {
            SocialLoginType.FACEBOOK -> loginUseCase.expressLoginFacebook()
            SocialLoginType.GOOGLE -> loginGoogle()
        }
        // doFinally turns loading off after success, after an error, or when onStop disposes the
        // login.
        loginDisposable = login
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { setLoading(false) }
            .subscribe({ loggedIn ->
                if (loggedIn) {
                    (requireActivity() as StartActivity).startNextFlow()
                } else {
                    // A login that finishes with false shows the same toast as one that fails with
                    // an error.
                    Toast.makeText(requireContext(), R.string.start_social_login_failed, Toast.LENGTH_SHORT).show()
                }
            }, {
                Toast.makeText(requireContext(), R.string.start_social_login_failed, Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Signs in with the Google account already signed in to the app on this device, and logs in
     * (or signs up) with its server code.
     */
    private fun loginGoogle(): Single<Boolean> = Single.create<Pair<String, String>> { emitter ->
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(getString(R.string.google_server_client_id))
            .build()
        // silentSignIn uses only a Google account already signed in to the app and shows no
        // sign-in screen. On success, the server code and the account id go on to
        // loginUseCase.loginGoogle. tryOnError passes the failure on without throwing if the login
        // has already been disposed.
        GoogleSignIn.getClient(requireActivity(), options).silentSignIn()
            .addOnSuccessListener { account -> emitter.onSuccess(Pair(account.serverAuthCode, account.id)) }
            .addOnFailureListener { error -> emitter.tryOnError(error) }
    }.flatMap { (code, userId) -> loginUseCase.loginGoogle(code, userId) }

    private fun setLoading(loading: Boolean) {
        val binding = binding ?: return
        binding.startSocialLoginAcceptButton.isEnabled = !loading
        binding.startSocialLoginAcceptButtonProgress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Disposing the login cancels it when the fragment stops. doFinally then turns the accept
        // button back on.
        loginDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks that arrive after this point find a null binding and return without touching
        // the old view.
        binding = null
    }

    override fun getTopBarDelegate(): TopBarDelegate = topBarDelegate

    /**
     * Back returns to the initial screen, as the login screen's back does, so the curtain comes
     * back over it.
     */
    override fun handleBackPressed(): Boolean {
        (requireActivity() as StartActivity).navigateToInitialScreen()
        // Returning true marks the back press as consumed, so nothing else handles it.
        return true
    }
}
