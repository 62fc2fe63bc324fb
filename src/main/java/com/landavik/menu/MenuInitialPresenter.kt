/*
 * Drives a menu screen: it keeps the login and profile rows in step with the current user,
 * disables the navigation rows while a top-bar transition runs, and handles row taps and
 * profile-dialog actions. On construction it reads the client config once and subscribes to the
 * user stream on the main thread. Each emitted user goes through onUserChanged to
 * updateLoginProfile. The interactionEnabled flag is shared state: transition callbacks and the
 * history, payment, favorite, FAQ and about taps change it through setInteractionEnabled, which
 * repaints all rows. Discount and sign-out work is passed to addLifeCycleAwareSource together with
 * callback objects.
 */
package com.landavik.menu

import androidx.lifecycle.SavedStateHandle

import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.api.entity.Discount
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.booking.ClientConfigUseCase
import com.landavik.content.booking.dialog.PhoneNumbersHelper
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.discount.ActiveDiscountDialog
import com.landavik.discount.AddCampaignCodeDialog
import com.landavik.discount.usecase.DiscountUseCase
import com.landavik.login.LoginUseCase
import com.landavik.menu.logout.LogoutActivity
import com.landavik.network.UserCredentialProvider
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.user.profile.UserActionsDialog

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer

/**
 * Created through Dagger assisted injection: the SavedStateHandle comes through Factory and the
 * other dependencies come from the graph. The class is also the delegate for the profile-actions,
 * active-discount and campaign-code dialogs.
 */
class MenuInitialPresenter @AssistedInject constructor(
        private val userUseCase: UserUseCase,
        private val loginUseCase: LoginUseCase,
        private val userCredentialProvider: UserCredentialProvider,
        internal val clientConfigUseCase: ClientConfigUseCase,
        private val discountUseCase: DiscountUseCase,

        @Assisted
        private val savedStateHandle: SavedStateHandle,

        ) :
        MVPPresenter<MenuInitialPresenter.View>(View::class.java),
        TopBarTransitionListener,
        UserActionsDialog.Delegate,
        ActiveDiscountDialog.Delegate,
        AddCampaignCodeDialog.Delegate {

    /**
     * setProfileState and setLoginState are always called as a pair, with exactly one of them set
     * to Gone, so only one of the two rows shows.
     */
    interface View : MVPView {
        fun setFaqState(viewState: ViewState)

        fun setFavoriteState(viewState: ViewState)

        fun setHistoryState(viewState: ViewState)

        fun setPaymentState(viewState: ViewState)

        fun setAboutState(viewState: ViewState)

        fun setLoginState(viewState: ViewState)

        fun setProfileState(viewState: ViewState)

        fun navigateTo(target: NavigationTarget)

        fun navigateToRegisterFlow(clearBackStack: Boolean)

        fun navigateToLogoutFlow()

        fun showEditProfileDialog()

        fun showAddCampaignCodeDialog()

        fun showLoader(show: Boolean)

        fun showProfileInfoDialog(user: UserEntity, showDiscountUserAction: Boolean)

        fun showDiscountDialog(discount: Discount, campaignEnabled: Boolean)

        /**
         * Faq is the only target that carries data: the URL read from the client config when the
         * row is tapped.
         */
        sealed class NavigationTarget {
            object History : NavigationTarget()
            object Payment : NavigationTarget()
            object Favorite : NavigationTarget()
            class Faq(val url: String) : NavigationTarget()
            object About : NavigationTarget()
        }
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuInitialPresenter>

    /**
     * This is computed once at construction, so a later change to the config's faqUrl does not
     * show or hide the FAQ row; faqClicked checks the URL again on every tap.
     */
    private val showFaq = !clientConfigUseCase.requireClientConfig().faqUrl.isNullOrEmpty()
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Starts as true, matching a screen that is not in a transition; setInteractionEnabled
     * repaints only when this value actually changes.
     */
    private var interactionEnabled = true
    private var discountDisposable: Disposable

    /**
     * The user-stream subscription is held in disposables and released in onCleared; updates
     * arrive on the main thread because they touch the view.
     */
    init {
        disposables.addAll(
                userUseCase.userStream()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onUserChanged, ::UserStreamErrorHandler),
        )
        // Starts out already disposed, so the first onClickDiscount passes its isDisposed check
        // and starts a request.
        discountDisposable = Disposables.disposed()
    }

    override fun onCleared() {
        super.onCleared()

        disposables.dispose()
    }

    /**
     * A top-bar transition disables the rows while it runs; onTransitionEnded enables them again,
     * whether or not the view was destroyed.
     */
    override fun onTransitionStarted() {
        super.onTransitionStarted()

        setInteractionEnabled(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        super.onTransitionEnded(viewDestroyed)

        setInteractionEnabled(true)
    }

    /**
     * Returns the first non-empty value among full name, email and formatted phone number, and ""
     * for an empty user. For example, a user with no full name but an email set gets the email; a
     * user with none of the three gets "", so the menu shows the login row instead.
     */
    private fun getProfileText(user: UserEntity): String {
        if (user.isEmptyUser) {
            return ""
        }
        if (!user.fullName.isNullOrEmpty()) {
            return user.fullName
        }
        if (!user.emailAddress.isNullOrEmpty()) {
            return user.emailAddress!!
        }
        // Fall back to the phone number in national format
        return user.availablePhoneNumber?.let { availablePhoneNumber ->
            PhoneNumbersHelper.formatPhoneNumberAsNational(availablePhoneNumber)
        } ?: ""
    }

    private fun onUserChanged(user: UserEntity) {
        updateLoginProfile(user)
    }

    /**
     * An empty profile text means there is nothing to show for the user, so the login row appears
     * in its place; both rows take their enabled flag from interactionEnabled.
     */
    private fun updateLoginProfile(user: UserEntity) {
        val profileText = getProfileText(user)
        if (profileText.isEmpty()) {
            view.setProfileState(ViewState.Gone)
            view.setLoginState(ViewState.enabledStatic(interactionEnabled))
        } else {
            view.setProfileState(ViewState.enabledText(interactionEnabled, profileText))
            view.setLoginState(ViewState.Gone)
        }
    }

    /**
     * Repaints every row so they share one enabled state; the early return stops repeated calls,
     * such as a tap followed by a transition start, from redrawing. The login/profile pair is
     * rebuilt from requireUser, not from the last emitted user.
     */
    private fun setInteractionEnabled(enabled: Boolean) {
        if (enabled == interactionEnabled) {
            return
        }

        interactionEnabled = enabled

        val staticState = ViewState.enabledStatic(enabled)
        view.setHistoryState(staticState)
        view.setPaymentState(staticState)
        view.setFavoriteState(staticState)
        view.setAboutState(staticState)

        // The FAQ row stays Gone whenever showFaq is false, whatever the enabled flag is.
        view.setFaqState(if (!showFaq) ViewState.Gone else staticState)
        updateLoginProfile(userUseCase.requireUser())
    }

    /**
     * Interaction is disabled before navigating, so all rows are drawn disabled until
     * setInteractionEnabled(true) runs again, for example from onTransitionEnded.
     */
    fun historyClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.TRIPS_TAP)
        setInteractionEnabled(false)

        view.navigateTo(View.NavigationTarget.History)
    }

    fun paymentClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PAYMENTS_TAP)
        setInteractionEnabled(false)

        view.navigateTo(View.NavigationTarget.Payment)
    }

    fun favoriteClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FAVORITES_TAP)
        setInteractionEnabled(false)

        view.navigateTo(View.NavigationTarget.Favorite)
    }

    fun faqClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FAQ_TAP)
        val url = clientConfigUseCase.requireClientConfig().faqUrl
        // A missing or empty URL reduces the tap to the analytics event alone and leaves the rows
        // enabled.
        if (url.isNullOrEmpty()) {
            return
        }

        setInteractionEnabled(false)
        view.navigateTo(View.NavigationTarget.Faq(url))
    }

    fun aboutClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ABOUT_TAP)
        setInteractionEnabled(false)
        view.navigateTo(View.NavigationTarget.About)
    }

    /**
     * Unlike the other rows, login leaves interaction enabled and does not clear the back stack.
     */
    fun loginClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGIN_TAP)
        view.navigateToRegisterFlow(clearBackStack = false)
    }

    /**
     * The discount button shows when campaigns are on, or when taxi cards are on and the user has
     * a discount level. For example, with campaigns off and taxi cards on, discountLevel 0 gives
     * false and discountLevel 2 gives true.
     */
    fun profileClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PROFILE_TAP)
        val user = userUseCase.requireUser()

        val clientConfig = clientConfigUseCase.requireClientConfig()
        val enableCampaignCodes = clientConfig.isTaxiCardsEnabled && user.discountLevel > 0

        val showDiscountButton = clientConfig.campaignsEnabled || enableCampaignCodes
        view.showProfileInfoDialog(user, showDiscountButton)
    }


    /**
     * User Action Dialog Delegate
     */
    override fun onClickEditProfile() {
        view.showEditProfileDialog()
    }

    /**
     * Prevents parallel loads: the loader and a new active-discount request start only while
     * discountDisposable is disposed; while an undisposed request is held, further taps do
     * nothing.
     */
    override fun onClickDiscount() {
        if (discountDisposable.isDisposed) {
            view.showLoader(true)
            discountDisposable = addLifeCycleAwareSource(
                    discountUseCase.getActiveDiscount(),
                    ClickDiscountCallback(presenter = this),
            )
        }
    }

    /**
     * LogoutActivity.shouldShow chooses between the separate logout flow and logging out directly
     * through loginUseCase.
     */
    override fun onClickSignOut() {
        val credentials = userCredentialProvider.getUserCredentials()
        val user = userUseCase.requireUser()

        if (LogoutActivity.shouldShow(user, credentials)) {
            view.navigateToLogoutFlow()
        } else {
            addLifeCycleAwareSource(loginUseCase.logoutUser(), ClickSignOutCallback(this))
        }
    }

    /**
     * Active Discount Dialog Delegate
     */
    override fun onAddCampaignCodeClicked() {
        view.showAddCampaignCodeDialog()
    }

    /**
     * This path and ClickDiscountAccept both pass the campaignsEnabled flag as read at the time of
     * the call.
     */
    override fun onDiscountActivated(discount: Discount) {
        view.showDiscountDialog(discount, clientConfigUseCase.requireClientConfig().campaignsEnabled)
    }

    /**
     * Consumer for the active-discount result; it reaches the view and the config through the
     * callback's presenter and holds no state of its own.
     */
    internal class ClickDiscountAccept(private val callback: ClickDiscountCallback) : Consumer<Discount> {
        override fun accept(discount: Discount) {
            callback.presenter.view.showDiscountDialog(
                    discount,
                    callback.presenter.clientConfigUseCase.requireClientConfig().campaignsEnabled,
            )
        }
    }
}
