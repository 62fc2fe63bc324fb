package com.landavik.user.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.databinding.FragmentPhoneVerificationBinding
import com.landavik.util.KeyboardUtil
import com.landavik.util.setThrottledOnClickListener

/**
 * Verifying a phone number with the code sent to it by SMS: the user types the code (or the SMS
 * retriever fills it in), may ask for a new SMS, or go back and change the number. What happens
 * after a verification is up to the subclass.
 */
abstract class BasePhoneVerificationFragment : BaseFragment(), BasePhoneVerificationPresenter.View {

    companion object {
        /**
         * The key is prefixed with the class name so it cannot clash with keys a subclass puts in
         * the same bundle.
         */
        private val ARGUMENT_PHONE_NUMBER = BasePhoneVerificationFragment::class.java.name + ".ARGUMENT_PHONE_NUMBER"

        /**
         * The arguments of a fragment that verifies this number.
         */
        fun args(phoneNumber: Phonenumber.PhoneNumber): Bundle = Bundle().apply {
            // PhoneNumber is Serializable, and the phoneNumber getter casts it back.
            putSerializable(ARGUMENT_PHONE_NUMBER, phoneNumber)
        }
    }

    /**
     * Created on first read; isInitialized() tells onViewCreated whether this fragment instance
     * has read it yet.
     */
    private val presenterLazy = mvpPresenters<BasePhoneVerificationPresenter, BasePhoneVerificationPresenter.View> { this }
    private val presenter: BasePhoneVerificationPresenter get() = presenterLazy.value

    private var binding: FragmentPhoneVerificationBinding? = null

    /**
     * Told of the user as it is after a successful verification.
     */
    abstract fun getDelegate(): BasePhoneVerificationPresenter.Delegate

    /**
     * Read from the arguments on every use; a fragment created without args() fails here.
     */
    private val phoneNumber: Phonenumber.PhoneNumber
        get() = requireArguments().getSerializable(ARGUMENT_PHONE_NUMBER) as Phonenumber.PhoneNumber

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPhoneVerificationBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // Shown in international form, with the country calling code.
        val formatted = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        binding.phoneVerificationMessage.text = getString(R.string.phone_verification_message, formatted)

        when {
            // Back from a later screen: the presenter is there, only the view is new.
            presenterLazy.isInitialized() -> presenter.attachView(this)
            // Recreated: the presenter kept its state and sent its SMS already; reading it attaches the view.
            savedInstanceState != null -> presenter
            // First time: the presenter sends the SMS.
            else -> presenter.init(getDelegate(), phoneNumber)
        }

        binding.phoneVerificationVerifyButton.setThrottledOnClickListener { submitCode() }
        binding.phoneVerificationResend.setThrottledOnClickListener { presenter.onResendPressed() }
        binding.phoneVerificationChangeNumber.setThrottledOnClickListener { presenter.onChangePhoneNumber() }

        // The keyboard is asked for only when the field really took focus, since it opens for a
        // focused view.
        if (binding.phoneVerificationCodeText.requestFocus()) {
            KeyboardUtil.showKeyboard(binding.phoneVerificationCodeText)
        }
    }

    private fun submitCode() {
        val binding = binding ?: return
        // Trimmed, and null text counts as empty.
        val code = binding.phoneVerificationCodeText.text?.toString()?.trim().orEmpty()
        // An empty code never reaches the presenter; the field shows that it is required instead.
        if (code.isEmpty()) {
            binding.phoneVerificationCodeLayout.error = getString(R.string.required)
            return
        }
        // An error from an earlier try is cleared before the new code is sent.
        binding.phoneVerificationCodeLayout.error = null
        presenter.onCodeEntered(code)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter outlives the view: it is detached here and attached again in
        // onViewCreated.
        presenter.detachView()
        binding = null
    }

    override fun showLoader(show: Boolean) {
        val binding = binding ?: return
        // While loading, the button and the field are off, so a second code cannot be sent
        // meanwhile.
        binding.phoneVerificationVerifyButton.isEnabled = !show
        binding.phoneVerificationProgress.visibility = if (show) View.VISIBLE else View.GONE
        binding.phoneVerificationCodeLayout.isEnabled = !show
    }

    /**
     * A code from the SMS retriever is filled in and sent at once, through the same checks as a
     * tap.
     */
    override fun onVerificationCodeReceived(code: String) {
        val binding = binding ?: return
        binding.phoneVerificationCodeText.setText(code)
        submitCode()
    }

    override fun showVerifyUserFailed() {
        // If the answer comes after the view is gone, nothing is shown.
        binding?.phoneVerificationCodeLayout?.error = getString(R.string.phone_verification_wrong_code)
    }

    override fun showVerifyUserFailedNoNetwork() {
        Toast.makeText(requireContext(), R.string.error_api_other, Toast.LENGTH_SHORT).show()
    }

    override fun showRequestSent() {
        Toast.makeText(requireContext(), R.string.phone_verification_code_sent, Toast.LENGTH_SHORT).show()
    }

    override fun showResendTimeLeft(resendTimeLeft: Int) {
        // The number fills the placeholder of the resend string, e.g. 30 gives that string with 30
        // in it.
        binding?.phoneVerificationResend?.text = getString(R.string.phone_verification_resend_in, resendTimeLeft)
    }
}
