/*
 * Drives an SMS phone-verification screen: it asks the server to send a code, catches the code
 * when it arrives by SMS, and sends the entered code back for checking. init stores the lateinit
 * delegate and phone number, which onCodeEntered and onResendPressed read, so it must run before
 * either. attachView registers an SMS receiver and starts the Play services retriever. detachView
 * cancels both pending requests and unregisters that receiver. Each server call has its own
 * Disposable, which acts as an in-flight guard.
 */
package com.landavik.user.verification

import android.content.IntentFilter

import androidx.lifecycle.SavedStateHandle

import com.landavik.LandavikNewApplication
import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.broadcasts.SmsBroadcastReciever
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.network.ClientApi
import com.landavik.network.UserVerificationHandler
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.user.UserVerification
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.Task
import com.google.i18n.phonenumbers.Phonenumber

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import java.util.regex.Pattern

class BasePhoneVerificationPresenter @AssistedInject constructor(
    private val clientAPI: ClientApi,
    private val userUseCase: UserUseCase,
    private val application: LandavikNewApplication,
    @Assisted private val savedStateHandle: SavedStateHandle,
) : MVPPresenter<BasePhoneVerificationPresenter.View>(View::class.java) {

    private lateinit var delegate: Delegate
    private lateinit var phoneNumber: Phonenumber.PhoneNumber
    private var smsBroadcastReceiver: SmsBroadcastReciever? = null

    /**
     * Both start disposed so the first call passes its guard. A live value means a request is
     * still pending.
     */
    private var verifyPhoneNumberDisposable: Disposable = Disposables.disposed()
    private var sendUserVerificationDisposable: Disposable = Disposables.disposed()

    fun init(delegate: Delegate, phoneNumber: Phonenumber.PhoneNumber) {
        this.delegate = delegate
        this.phoneNumber = phoneNumber
        // The first send ignores both result and error, so opening the screen shows neither a
        // "request sent" nor a network message.
        requestUserVerification(false)
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SMS_VERIFY_OPEN)
    }

    override fun attachView(view: View) {
        super.attachView(view)
        registerBroadcastReceiver()
        setupSmsRetrieverService()
    }

    override fun detachView() {
        super.detachView()
        verifyPhoneNumberDisposable.dispose()
        sendUserVerificationDisposable.dispose()
        unregisterBroadcastReceiver()
    }

    fun onResendPressed() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SMS_VERIFY_NEWSMS)
        requestUserVerification(true)
    }

    fun onChangePhoneNumber() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SMS_VERIFY_CHANGE)
        view.navigateToChangePhone()
    }

    fun onCodeEntered(code: String) {
        // A code entered while a check is running is dropped, not queued. Once the previous Single
        // ends, its observer reports disposed and the next code is accepted.
        if (!verifyPhoneNumberDisposable.isDisposed) return
        view.showLoader(true)

        val verifyPhoneNumberSingle = clientAPI.verifyPhoneNumber(phoneNumber, code)
            .flatMap { success ->
                if (success) {
                    // Only a true answer refreshes the user, and the delegate receives it before
                    // the result maps to true. This means the delegate is updated before the view
                    // hears of success. If the refresh fails, the error path shows a network
                    // failure even though the code was accepted.
                    userUseCase.refreshUserSingle()
                        .doOnSuccess(delegate::onUserUpdated)
                        .map {
                            true
                        }
                } else {
                    Single.just(false)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())

        verifyPhoneNumberDisposable =
            verifyPhoneNumberSingle.subscribe(
                { success -> onVerifyPhoneNumberSuccess(success) },
                { error -> onVerifyPhoneNumberError(error) },
            )
    }

    private fun requestUserVerification(handleResults: Boolean) {
        if (!sendUserVerificationDisposable.isDisposed) return

        val sendRequestedSingle =
            clientAPI.requestUserVerification(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())

        // Only onResendPressed passes true, so only resends report their outcome to the view.
        sendUserVerificationDisposable = if (handleResults) {
            sendRequestedSingle.subscribe(
                { event ->
                    event.accept(OnUserVerificationHandler())
                },
                { view.showVerifyUserFailedNoNetwork() },
            )
        } else {
            sendRequestedSingle.subscribe(
                { },
                { },
            )
        }
    }

    /**
     * Quota exceeded and unknown errors both show the same "request sent" message as a successful
     * send. The only outcome that shows nothing is onResult with requestSent false.
     */
    private inner class OnUserVerificationHandler : UserVerificationHandler {
        override fun onResult(userVerification: UserVerification) {
            if (userVerification.requestSent) {
                view.showRequestSent()
            }
        }

        override fun onQuotaExceeded(userVerification: UserVerification) {
            view.showRequestSent()
        }

        override fun onUnknownError() {
            view.showRequestSent()
        }
    }

    private fun onVerifyPhoneNumberSuccess(success: Boolean) {
        view.showLoader(false)
        if (success) {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SMS_VERIFY_SUCCESS)
            view.onVerificationSuccess()
        } else {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SMS_VERIFY_FAIL)
            view.showVerifyUserFailed()
        }
    }

    private fun registerBroadcastReceiver() {
        smsBroadcastReceiver = SmsBroadcastReciever().apply {
            delegate = object : SmsBroadcastReciever.AutomatedPhoneVerification {
                override fun onPhoneVerificationSuccess(message: String) {
                    // The code is the digits following ": " in the SMS text
                    val matcher = Pattern.compile(": ([0-9]+)").matcher(message)
                    // find takes the first match. For "Your code: 4821" it yields "4821". A
                    // message without a colon, a space and then digits triggers no callback.
                    if (matcher.find()) {
                        // Group 1 is not optional, so it cannot be null after a successful find.
                        // The fallback only satisfies the nullable type.
                        val code = matcher.group(1) ?: ""
                        view.onVerificationCodeReceived(code)
                    }
                }

                override fun onPhoneVerificationFailed() {
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Registration uses the application context, and each attach creates a new receiver that
        // replaces the stored reference.
        application.registerReceiver(smsBroadcastReceiver, intentFilter)
    }

    private fun unregisterBroadcastReceiver() {
        // This needs a matching earlier attachView, because Android's unregisterReceiver throws if
        // the receiver is null or already unregistered.
        application.unregisterReceiver(smsBroadcastReceiver)
    }

    private fun setupSmsRetrieverService() {
        val client: SmsRetrieverClient = SmsRetriever.getClient(application)
        // The retriever waits for a matching SMS and broadcasts SMS_RETRIEVED_ACTION to the
        // receiver registered above. Both listeners ignore the outcome, so on failure the user can
        // still type the code by hand.
        val task: Task<Void> = client.startSmsRetriever()
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
    }

    /**
     * Every failure, including a failed user refresh, is shown as a network problem, and then the
     * loader is hidden.
     */
    private fun onVerifyPhoneNumberError(throwable: Throwable) {
        view.showVerifyUserFailedNoNetwork()
        view.showLoader(false)
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<BasePhoneVerificationPresenter>

    /**
     * Its default does nothing, so a caller overrides onUserUpdated only when it needs the
     * refreshed user.
     */
    open class Delegate {
        open fun onUserUpdated(user: UserEntity) {}
    }

    interface View : MVPView {
        fun showLoader(show: Boolean)
        fun onVerificationCodeReceived(code: String)
        fun onVerificationSuccess()
        fun showVerifyUserFailed()
        fun showVerifyUserFailedNoNetwork()
        fun showRequestSent()
        fun showResendTimeLeft(resendTimeLeft: Int)
        fun navigateToChangePhone()
    }
}
