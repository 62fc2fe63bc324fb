/*
 * Presents the About menu: it decides from the client config which rows appear and whether they
 * accept taps, answers each tap by tracking an analytics event and handing a config value to the
 * view, and stores the push notification preference. Top bar transitions drive enableInteraction,
 * which disables every row while a transition runs and re-enables them when it ends, unless the
 * view was destroyed. The push flag is read from the user at construction and on each attach.
 * pushCheckChanged flips the flag before the user update finishes and rolls it back if the update
 * fails, keeping only one update subscription at a time.
 */
package com.landavik.menu.about

import androidx.lifecycle.SavedStateHandle
import com.landavik.passengerapps.BuildConfig
import com.landavik.R
import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.application.AppRepository
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.booking.ClientConfigUseCase
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.user.UserUseCase
import com.landavik.util.Translate
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class MenuAboutPresenter @AssistedInject constructor(
    private val appRepository: AppRepository,
    private val userUseCase: UserUseCase,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val translate: Translate,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuAboutPresenter.View>(MenuAboutPresenter.View::class.java), TopBarTransitionListener {

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuAboutPresenter>

    interface View : MVPView {
        fun setContactSectionState(viewState: ViewState)
        fun setCallState(viewState: ViewState)
        fun setEmailState(viewState: ViewState)
        fun setBusinessState(viewState: ViewState)
        fun openPhone(number: String)
        fun openEmail(email: String)
        fun navigateToBusiness(url: String)
        fun setPushState(viewState: ViewState, checked: Boolean)
        fun setTravelTermsState(viewState: ViewState)
        fun setLicensesState(viewState: ViewState)
        fun setUserAgreementState(viewState: ViewState)
        fun setVersionState(viewState: ViewState)
        fun saveToClipboard(version: String)
        fun showSnack(text: String)
        fun navigateToTravelTerms(url: String)
        fun navigateToLicenses()
        fun navigateToUserAgreement(url: String)
    }

    /**
     * Local copy of the push preference that the toggle shows; pushCheckChanged changes it before
     * the stored user is updated.
     */
    private var wantPushNotification: Boolean = userUseCase.requireUser().wantPushNotification
    /**
     * Starts as an already disposed handle, so the first pushCheckChanged can dispose it without a
     * null check.
     */
    private var updateUserDisposable: Disposable = Disposables.disposed()

    override fun attachView(view: View) {
        super.attachView(view)
        // Re-reads the stored preference so a newly attached view starts from the user's value
        // rather than a leftover local one.
        wantPushNotification = userUseCase.requireUser().wantPushNotification
    }

    /**
     * A null or empty config value hides its row (Gone); any other row gets the shared enabled or
     * disabled state, so licenses and version are shown in every case.
     */
    private fun enableInteraction(enable: Boolean) {
        val clientConfig = clientConfigUseCase.requireClientConfig()

        val enabledState = ViewState.enabledStatic(enable)

        val isCallEmpty = clientConfig.contactPhone.isNullOrEmpty()
        view.setCallState(if (isCallEmpty) ViewState.Gone else enabledState)

        val isEmailEmpty = clientConfig.contactEmail.isNullOrEmpty()
        view.setEmailState(if (isEmailEmpty) ViewState.Gone else enabledState)

        val isBusinessSignUpUrlEmpty = clientConfig.businessSignUpUrl.isNullOrEmpty()
        view.setBusinessState(if (isBusinessSignUpUrlEmpty) ViewState.Gone else enabledState)

        // The whole contact section is hidden only when all three contact rows are; this method
        // never sets it back to visible.
        if (isCallEmpty && isEmailEmpty && isBusinessSignUpUrlEmpty) {
            view.setContactSectionState(ViewState.Gone)
        }

        // The checked value comes from the local flag, so a toggle whose update is still pending
        // keeps its new value across a transition.
        view.setPushState(enabledState, wantPushNotification)

        val isTermsEmpty = clientConfig.travelTermsAndConditionUrl.isNullOrEmpty()
        view.setTravelTermsState(if (isTermsEmpty) ViewState.Gone else enabledState)

        view.setLicensesState(enabledState)

        val isTermsUrlEmpty = clientConfig.termsUrl.isNullOrEmpty()
        view.setUserAgreementState(if (isTermsUrlEmpty) ViewState.Gone else enabledState)

        view.setVersionState(ViewState.enabledText(enable, translate.fromId(R.string.about_version_format, BuildConfig.VERSION_NAME)))
    }

    override fun onTransitionStarted() {
        // Don't let the user click anything.
        enableInteraction(enable = false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // A destroyed view must not be updated, so the rows are left as they are.
        if (viewDestroyed) {
            return
        }
        enableInteraction(enable = true)
    }

    fun callClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ABOUT_CALL)
        val clientConfig = clientConfigUseCase.requireClientConfig()
        // enableInteraction shows this row only when contactPhone is non-empty, so a tap normally
        // arrives with a number.
        view.openPhone(clientConfig.contactPhone)
    }

    fun emailClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ABOUT_EMAIL)
        val clientConfig = clientConfigUseCase.requireClientConfig()
        view.openEmail(clientConfig.contactEmail)
    }

    fun businessClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ENTERPRISE_TAP)
        val clientConfig = clientConfigUseCase.requireClientConfig()
        view.navigateToBusiness(clientConfig.businessSignUpUrl)
    }

    fun pushCheckChanged(checked: Boolean) {
        if (checked) {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ACTIVATE_PUSH)
        } else {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.DEACTIVATE_PUSH)
        }

        // Temporarily set what the state should be so the user sees the change.
        wantPushNotification = checked
        // Cancels the previous update so only the latest toggle can roll back; toggling on then
        // quickly off disposes the first request, and its failure can no longer reset the flag to
        // off.
        updateUserDisposable.dispose()
        updateUserDisposable = userUseCase.updateUser { it.wantPushNotification = checked }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, {
                // Rollback to what the state was before.
                wantPushNotification = !checked
                // The rollback assumes the previous state was the opposite of checked and shows
                // the toggle enabled again.
                view.setPushState(ViewState.Default.Static, !checked)
                view.showSnack(translate.fromId(R.string.menu_about_push_update_failed))
            })
    }

    fun travelTermsClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.TRAVEL_TERMS_AND_CONDITIONS_TAP)
        val clientConfig = clientConfigUseCase.requireClientConfig()
        // A null URL makes the tap do nothing beyond the analytics event.
        clientConfig.travelTermsAndConditionUrl?.let {
            view.navigateToTravelTerms(it)
        }
    }

    fun licensesClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LICENSES_TAP)
        view.navigateToLicenses()
    }

    fun userAgreementClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.TCS_TAP)
        val clientConfig = clientConfigUseCase.requireClientConfig()
        view.navigateToUserAgreement(clientConfig.termsUrl)
    }

    fun versionClicked() {
        // The version name is copied and also shown as the snack text to confirm the copy.
        view.saveToClipboard(BuildConfig.VERSION_NAME)
        view.showSnack(BuildConfig.VERSION_NAME)
    }
}
