/*
 * Runs one of two card flows through the Braintree SDK and reports the outcome to the caller only
 * through setResult and finish. The launch intent carries a mode ordinal. onCreate checks the
 * extras for that mode and then loads provider settings. onProviderSettings either opens the
 * Drop-in UI to add a payment method or builds a ClientContainer and runs 3D Secure verification
 * on a nonce it was given. Results come back through onActivityResult, or through a browser switch
 * picked up in onResume after onNewIntent. All of them end in handleDropInResult or
 * handleThreeDSecureResult. Callers use the two result contracts, which turn the result code into
 * a ResultStatus.
 */
package com.landavik.payment.braintree

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.ThreeDSecureResultCallback
import com.braintreepayments.api.UserCanceledException
import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.BaseActivity
import com.landavik.booking.ClientConfigUseCase
import com.landavik.content.booking.dialog.PhoneNumbersHelper
import com.landavik.di.components.ActivityInjector
import com.landavik.loader.LoaderViewHolder
import com.landavik.payment.AddPaymentEmailActivity
import com.landavik.payment.PaymentProviderSettings
import com.landavik.payment.PaymentUseCase
import com.landavik.payment.exceptions.MissingEmailException
import com.landavik.user.UserUseCase
import com.landavik.util.SnackbarUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class BraintreeActivity : BaseActivity() {

    /**
     * Mode travels as its ordinal in EXTRA_MODE, so the order of these constants is part of the
     * intent format; reordering them changes what existing launch intents select.
     */
    enum class Mode {
        ADD_PAYMENT,
        THREE_D_SECURE
    }

    @Inject
    lateinit var braintreeUseCase: BraintreeUseCase

    @Inject
    lateinit var clientConfigUseCase: ClientConfigUseCase

    @Inject
    lateinit var paymentUseCase: PaymentUseCase

    @Inject
    lateinit var userUseCase: UserUseCase

    private val contentView: View
        get() = findViewById(android.R.id.content)!!
    /**
     * Holds the provider-settings and add-payment subscriptions so onDestroy can dispose them
     * together.
     */
    private
    val disposables = CompositeDisposable()

    /**
     * Set in onCreate from the mode extra before anything reads it; if the extra is absent
     * onCreate finishes before assigning.
     */
    private lateinit var mode: Mode
    /**
     * Written in onActivityResult from the Drop-in result code and read in onResume to tell a
     * plain back-out apart from a browser redirect.
     */
    private var dropInActivityCancelled = false /* Drop-in activity was just finished and cancelled? */
    /**
     * Kept after launch so deliverBrowserSwitchResult can hand redirect results back to the same
     * Drop-in client.
     */
    private var dropInClient: DropInClient? = null
    /**
     * Only used in THREE_D_SECURE mode, where onCreate rejects a null or empty extra before
     * assigning it.
     */
    private var nonce: String = ""
    /**
     * Only used in THREE_D_SECURE mode, where onCreate guarantees it is above zero.
     */
    private var amount = 0.0
    private lateinit var loaderViewHolder: LoaderViewHolder
    /**
     * Built only in THREE_D_SECURE mode once settings load; while it is null, the 3D Secure
     * forwarding in onActivityResult and the browser-switch path do nothing.
     */
    private var clientContainer: ClientContainer? = null

    /**
     * The activity finishes whatever the email screen returns, without setting a new result, so
     * the caller gets the default cancelled code.
     */
    private val addEmailLauncher: ActivityResultLauncher<AddPaymentEmailActivity.ResultContract.Input> =
        registerForActivityResult(AddPaymentEmailActivity.ResultContract()) { finish() }

    override fun onInject(activityInjector: ActivityInjector) {
        super.onInject(activityInjector)
        activityInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Disable animation */
        overridePendingTransition(0, 0);

        loaderViewHolder = LoaderViewHolder(contentView)

        /* Validate mode */
        val modeInt = intent.getIntExtra(EXTRA_MODE, -1)
        if (modeInt == -1) {
            /* Mode was not provided */
            setResult(RESULT_ERROR)
            finish()
            return
        }

        this.mode = Mode.values()[modeInt]

        /* Extract 3D-Secure data */
        if (mode == Mode.THREE_D_SECURE) {
            val nonce = intent.getStringExtra(EXTRA_NONCE)
            if (nonce.isNullOrEmpty()) {
                /* Nonce was not provided */
                setResult(RESULT_ERROR)
                finish()
                return
            }

            this.nonce = nonce

            // A missing extra defaults to 0.0, so the check below rejects an absent amount the
            // same way as a negative one.
            val amount = intent.getDoubleExtra(EXTRA_AMOUNT, 0.0)
            if (amount <= 0.0) {
                /* Amount was not provided or is not positive */
                setResult(RESULT_ERROR)
                finish()
                return
            }

            this.amount = amount
        }

        // Both modes need the settings token first; results are observed on the main thread
        // because the callbacks start SDK UI and call finish.
        val disposable = braintreeUseCase
                .getProviderSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProviderSettings, this::onProviderSettingsError)
        disposables.addAll(disposable)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets onResume read the return URL that a browser redirect
        // delivers in the new intent's data.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val returnUrl = getIntent().data
        // Cancelling Drop-in without any redirect data means the user backed out, so the flow ends
        // as cancelled instead of waiting for a browser result.
        if (returnUrl == null && dropInActivityCancelled) {
            /* User was not redirected from a deep link; cancel and finish here */
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        deliverBrowserSwitchResult()
    }

    override fun finish() {
        super.finish()

        /* Disable animation */
        overridePendingTransition(0, 0)
    }

    /**
     * Android calls this before onResume, so dropInActivityCancelled is current when onResume
     * checks it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded whatever the request code is; the 3D Secure client is given every result while
        // the container exists.
        clientContainer?.threeDSecureClient?.onActivityResult(resultCode, data) { result, error ->
            handleThreeDSecureResult(result, error)
        }

        when (requestCode) {
            DROP_IN_REQUEST_CODE -> {
                dropInActivityCancelled = resultCode == Activity.RESULT_CANCELED
                if (resultCode == Activity.RESULT_OK) {
                    // If the result extra is missing, nothing is handled and the activity stays
                    // open.
                    data
                            ?.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)
                            ?.let { handleDropInResult(result = it, error = null) }
                }
            }
        }
    }

    /**
     * ADD_PAYMENT delivers through the Drop-in client. THREE_D_SECURE first pulls the pending
     * result from BraintreeClient, then passes it to the 3D Secure client only when one exists.
     */
    private fun deliverBrowserSwitchResult() {
        if (mode == Mode.ADD_PAYMENT) {
            dropInClient?.deliverBrowserSwitchResult(this) { result, error ->
                handleDropInResult(result, error)
            }
            return
        }

        clientContainer?.let {
            val result = it.client.deliverBrowserSwitchResult(this)
            if (result != null) {
                it.threeDSecureClient.onBrowserSwitchResult(result) { threeDSecureResult, error ->
                    handleThreeDSecureResult(threeDSecureResult, error)
                }
            }
        }
    }

    private fun onProviderSettings(providerSettings: PaymentProviderSettings) {
        if (mode == Mode.ADD_PAYMENT) {
            startAddPaymentDropIn(providerSettings)
        } else {
            // The Braintree clients need the authorization token from the settings, so the
            // container can only be built here, after the load succeeds.
            clientContainer = ClientContainer(authorization = providerSettings.token)
            startThreeDSecureVerification(clientContainer!!.threeDSecureClient)
        }
    }

    private fun onProviderSettingsError(error: Throwable) {
        Timber.e(error, "Failed to load brain tree provider settings")

        showRequestFailedSnack()

        setResult(RESULT_ERROR)
        finish()
    }

    /**
     * Builds one DropInRequest from client config, provider settings and the current user, then
     * launches Drop-in; its result returns through onActivityResult with DROP_IN_REQUEST_CODE.
     */
    private fun startAddPaymentDropIn(providerSettings: PaymentProviderSettings) {
        val user = userUseCase.requireUser()

        val request = DropInRequest()

        /* Enable device data */
        request.collectDeviceData(true)

        /* Disable Google Pay */
        request.disableGooglePayment()

        /* Disable PayPal if needed */
        if (!clientConfigUseCase.requireClientConfig().payPalPaymentsEnabled) {
            request.disablePayPal()
        }

        /* Enable 3D secure if needed */
        request.requestThreeDSecureVerification(providerSettings.addPaymentUses3DSecure)

        /* 3D-Secure verification data */
        val threeDRequest = ThreeDSecureRequest()
        threeDRequest.email = user.emailAddress
        threeDRequest.versionRequested = "2"
        // With 3D Secure on, the verification amount is the string "1"; with it off, the amount is
        // left null.
        threeDRequest.amount = if (providerSettings.addPaymentUses3DSecure) "1" else null

        threeDRequest.mobilePhoneNumber =
                PhoneNumbersHelper.formatPhoneNumberAsString(user.mobilePhoneNumber)
        request.threeDSecureRequest(threeDRequest)

        val client = DropInClient(this, providerSettings.token, request)
        dropInClient = client

        client.launchDropInForResult(this, DROP_IN_REQUEST_CODE)
    }

    /**
     * Verifies in two steps: performVerification does the lookup, and a non-null lookup result is
     * passed to continuePerformVerification, which settles the outcome in
     * handleThreeDSecureResult.
     */
    private fun startThreeDSecureVerification(threeDSecureClient: ThreeDSecureClient) {
        val user = userUseCase.requireUser()

        /* Verify the nonce with 3D secure */
        val request = ThreeDSecureRequest()
        request.nonce = nonce
        request.mobilePhoneNumber =
                PhoneNumbersHelper.formatPhoneNumberAsString(user.mobilePhoneNumber)
        request.email = user.emailAddress
        request.versionRequested = "2"
        // toString keeps the decimal form, so 12.5 is sent as "12.5" and 10.0 as "10.0".
        request.amount = amount.toString()

        threeDSecureClient.performVerification(
                this,
                request,
                object : ThreeDSecureResultCallback {
                    override fun onResult(
                            performResult: ThreeDSecureResult?,
                            performError: Exception?
                    ) {
                        // A missing lookup result fails the flow whether or not an error came with
                        // it; user cancellation at this step also maps to RESULT_ERROR.
                        if (performResult == null) {
                            if (performError == null) {
                                Timber.w("No perform ThreeDSecure result and no error")
                                setResult(RESULT_ERROR)
                            } else {
                                Timber.e(performError, "ThreeDSecure perform error")
                                setResult(RESULT_ERROR)
                            }
                            finish()
                            return
                        }

                        threeDSecureClient.continuePerformVerification(
                                this@BraintreeActivity,
                                request,
                                performResult,
                        ) { continueResult, continueError ->
                            handleThreeDSecureResult(
                                    result = continueResult,
                                    error = continueError,
                            )
                        }
                    }
                }
        )
    }

    companion object {
        /**
         * Chosen apart from RESULT_OK (-1) and RESULT_CANCELED (0), so toResultStatus maps it to
         * ERROR.
         */
        private const val RESULT_ERROR = 111
        private const val EXTRA_MODE = "BRAINTREE_MODE"
        private const val EXTRA_NONCE = "BRAINTREE_NONCE"
        private const val EXTRA_AMOUNT = "BRAINTREE_AMOUNT"
        private const val DROP_IN_REQUEST_CODE = 73903
        /**
         * Key for the tokenized card nonce in a successful 3D Secure result;
         * ThreeDSecureResultContract.parseResult reads it back.
         */
        private const val RESULT_CARD_NONCE = "RESULT_TOKENIZED_CARD"

        /**
         * Builds the same intent as AddPaymentResultContract.createIntent.
         */
        fun createAddPaymentIntent(context: Context): Intent {
            val intent = Intent(context, BraintreeActivity::class.java)
            intent.putExtra(EXTRA_MODE, Mode.ADD_PAYMENT.ordinal)
            return intent
        }

        fun createPayThreeDSecureIntent(context: Context, nonce: String, amount: Double): Intent {
            val intent = Intent(context, BraintreeActivity::class.java)
            intent.putExtra(EXTRA_MODE, Mode.THREE_D_SECURE.ordinal)
            intent.putExtra(EXTRA_NONCE, nonce)
            intent.putExtra(EXTRA_AMOUNT, amount)
            return intent
        }
    }

    /**
     * UserCanceledException maps to cancelled, and any other failure, or a result without a
     * tokenized card, to RESULT_ERROR. Only success puts the card nonce string into the result
     * intent. Unlike the Drop-in path, no snackbar is shown.
     */
    private fun handleThreeDSecureResult(result: ThreeDSecureResult?, error: Exception?) {
        if (result == null) {
            if (error is UserCanceledException) {
                setResult(Activity.RESULT_CANCELED)
            } else {
                if (error == null) {
                    Timber.w("No continue ThreeDSecure result and no error")
                    setResult(RESULT_ERROR)
                } else {
                    Timber.e(error, "ThreeDSecure continue error")
                    setResult(RESULT_ERROR)
                }
            }
            finish()
            return
        }

        val tokenizedCard = result.tokenizedCard
        if (tokenizedCard == null) {
            Timber.i("Null card")
            setResult(RESULT_ERROR)
            finish()
            return
        }

        val resultIntent = Intent()
        resultIntent.putExtra(RESULT_CARD_NONCE, tokenizedCard.string)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Every branch ends in finish, except the missing-email case, which hands off to the email
     * screen. Errors other than user cancellation show the request-failed snackbar before
     * RESULT_ERROR.
     */
    private fun handleDropInResult(result: DropInResult?, error: Exception?) {
        if (result == null) {
            if (error is UserCanceledException) {
                setResult(Activity.RESULT_CANCELED)
            } else {
                if (error == null) {
                    Timber.w("No drop-in result and no error")
                    showRequestFailedSnack()
                    setResult(RESULT_ERROR)
                } else {
                    Timber.e(error, "DropIn error")
                    showRequestFailedSnack()
                    setResult(RESULT_ERROR)
                }
            }
            finish()
            return
        }

        /* Check result */
        val nonce = result.paymentMethodNonce
        if (nonce == null) {
            /* Payment was cancelled */
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        /* Validate the device data */
        val deviceData = result.deviceData.orEmpty()
        if (deviceData.isEmpty()) {
            Timber.w("Got empty device data")
            showRequestFailedSnack()
            setResult(RESULT_ERROR)
            finish()
            return
        }

        /* Add payment */
        val paymentType = if (nonce is PayPalAccountNonce) "paypal" else "creditcard"
        val nonceValue = nonce.string

        // The loader is never hidden again because every outcome of the request finishes the
        // activity or leaves it for the email screen.
        loaderViewHolder.showLoader()

        // Tracked when the request is sent, before its result is known.
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PAYMENT_ADDED)

        val disposable = paymentUseCase
                .add(nonce = nonceValue, "braintree", paymentType, deviceData, street = null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                               /* Request successful */
                               Timber.d("Payment added successfully!")
                               setResult(Activity.RESULT_OK)
                               finish()
                           }, {
                               // On MissingEmailException the email screen is launched, and
                               // the launcher callback finishes this activity once it is done.
                               if (it is MissingEmailException) {
                                   addEmailLauncher.launch(AddPaymentEmailActivity.ResultContract.Input(showMessage = false))
                               } else {
                                   Timber.e(it, "Failed to att payment")
                                   showRequestFailedSnack()
                                   setResult(RESULT_ERROR)
                                   finish()
                               }
                           })
        disposables.add(disposable)
    }

    private fun showRequestFailedSnack() {
        SnackbarUtil.showRequestFailed(contentView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending subscriptions, so their callbacks do not call setResult or finish on a
        // destroyed activity.
        disposables.dispose()
    }

    /**
     * Ties both clients to one authorization. The 3D Secure client wraps the same BraintreeClient
     * that deliverBrowserSwitchResult reads from.
     */
    private inner class ClientContainer(val authorization: String) {
        val client = BraintreeClient(this@BraintreeActivity, authorization)
        val threeDSecureClient = ThreeDSecureClient(client)
    }

    enum class ResultStatus {
        SUCCESS,
        CANCELLED,
        ERROR
    }

    /**
     * Takes no input and ignores the returned intent; only the result code matters.
     */
    class AddPaymentResultContract : ActivityResultContract<Unit, ResultStatus>() {

        override fun createIntent(context: Context, input: Unit): Intent {
            val intent = Intent(context, BraintreeActivity::class.java)
            intent.putExtra(EXTRA_MODE, Mode.ADD_PAYMENT.ordinal)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?) = resultCode.toResultStatus()
    }

    class ThreeDSecureResultContract :
            ActivityResultContract<ThreeDSecureResultContract.Input, ThreeDSecureResultContract.Output>() {

        override fun createIntent(context: Context, input: Input): Intent {
            val intent = Intent(context, BraintreeActivity::class.java)
            intent.putExtra(EXTRA_MODE, Mode.THREE_D_SECURE.ordinal)
            intent.putExtra(EXTRA_NONCE, input.nonce)
            intent.putExtra(EXTRA_AMOUNT, input.amount)
            return intent
        }

        /**
         * cardNonce is an empty string when the extra is absent, as on cancel or error.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Output {
            val status = resultCode.toResultStatus()

            val cardNonce = intent?.getStringExtra(RESULT_CARD_NONCE)
                    .orEmpty()
            return Output(status, cardNonce)
        }

        class Input(val nonce: String, val amount: Double)

        class Output(val status: ResultStatus, val cardNonce: String)
    }
}

/**
 * Anything other than OK or CANCELED, such as RESULT_ERROR (111), becomes ERROR.
 */
fun Int.toResultStatus(): BraintreeActivity.ResultStatus = when (this) {
    Activity.RESULT_OK -> BraintreeActivity.ResultStatus.SUCCESS
    Activity.RESULT_CANCELED -> BraintreeActivity.ResultStatus.CANCELLED
    else -> BraintreeActivity.ResultStatus.ERROR
}
