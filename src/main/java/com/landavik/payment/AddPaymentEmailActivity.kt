package com.landavik.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.landavik.arch.BaseActivity
import com.landavik.arch.FragmentTransition
import com.landavik.arch.TopBarHelper
import com.landavik.arch.attachTopBarHelper
import com.landavik.databinding.ActivityTopBarBinding

/**
 * Asks for the user's email before a card can be added (the payment provider needs one); closes
 * with RESULT_OK once it is saved.
 */
class AddPaymentEmailActivity : BaseActivity() {

    private lateinit var binding: ActivityTopBarBinding
    private val topBarHelper: TopBarHelper = attachTopBarHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTopBarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment itself, and adding it again would add a second copy.
        if (savedInstanceState == null) {
            // A missing extra reads as false, so no explanation is shown.
            val showMessage = intent.getBooleanExtra(EXTRA_SHOW_MESSAGE, false)
            topBarHelper.transitionToFragment(
                FragmentTransition(AddPaymentEmailFragment.newInstance(showMessage), FragmentTransition.Animation.None)
            )
        }
    }

    /**
     * AddPaymentEmailFragment calls this once the email is stored. RESULT_OK is the only code
     * ResultContract reads as true.
     */
    fun onEmailSaved() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** Opens the screen; the result is whether an email was saved. */
    class ResultContract : ActivityResultContract<ResultContract.Input, Boolean>() {

        override fun createIntent(context: Context, input: Input): Intent = createIntent(context, input.showMessage)

        /**
         * Back or any other way of closing gives RESULT_CANCELED, which reads as false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK

        /** [showMessage]: also tell the user why an email is asked for. */
        class Input(val showMessage: Boolean)
    }

    companion object {
        private const val EXTRA_SHOW_MESSAGE = "com.landavik.payment.EXTRA_SHOW_MESSAGE"

        fun createIntent(context: Context, showMessage: Boolean): Intent =
            Intent(context, AddPaymentEmailActivity::class.java).putExtra(EXTRA_SHOW_MESSAGE, showMessage)
    }
}
