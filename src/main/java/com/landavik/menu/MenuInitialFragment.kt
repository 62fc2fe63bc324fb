/*
 * Shows the menu's first screen and forwards each row tap to MenuInitialPresenter, which drives
 * the screen back through the View methods: row states, navigation and dialogs. The presenter is
 * attached once the view exists and detached when the view is destroyed, and binding is cleared at
 * that point, so later state calls fall through the null checks. Section rows open fragments under
 * the top bar, and FAQ opens a web page. Dialogs are shown in the child fragment manager, where
 * each one is linked to the presenter as it attaches. Transition start and end are passed on to
 * the presenter.
 */
package com.landavik.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.landavik.R
import com.landavik.api.entity.Discount
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.arch.ViewState
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuInitialFragmentBinding
import com.landavik.discount.ActiveDiscountDialog
import com.landavik.discount.AddCampaignCodeDialog
import com.landavik.menu.about.MenuAboutFragment
import com.landavik.menu.favorites.MenuFavoritesFragment
import com.landavik.menu.logout.LogoutActivity
import com.landavik.menu.payments.MenuPaymentsFragment
import com.landavik.menu.trips.MenuTripsFragment
import com.landavik.start.StartActivity
import com.landavik.tools.WebViewActivity
import com.landavik.user.UserEntity
import com.landavik.user.profile.EditProfileDialog
import com.landavik.user.profile.UserActionsDialog

/**
 * The menu's first screen: the user's profile (or a way to log in) and the list of sections.
 */
class MenuInitialFragment : BaseFragment(), MenuInitialPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState.Builder().setNavigationType(TopBarNavigationType.CLOSE).build()
    ),
    TopBarTransitionListener {

    /**
     * The fragment takes no arguments, so this only builds it.
     */
    companion object {
        fun newInstance() = MenuInitialFragment()
    }

    /**
     * Set only between onCreateView and onDestroyView. The state setters and showLoader read it
     * through ?., so a call outside that window changes nothing.
     */
    private var binding: MenuInitialFragmentBinding? = null

    /**
     * The presenter comes from mvpPresenters and gets this fragment as its View.
     */
    private val presenter by mvpPresenters<MenuInitialPresenter, MenuInitialPresenter.View> { this }

    /**
     * Each row only reports its tap; the presenter decides what follows and answers through
     * navigateTo or a dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuInitialFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.menuProfile.setOnClickListener { presenter.profileClicked() }
        binding.menuLogin.setOnClickListener { presenter.loginClicked() }
        binding.menuHistory.setOnClickListener { presenter.historyClicked() }
        binding.menuPayment.setOnClickListener { presenter.paymentClicked() }
        binding.menuFavorite.setOnClickListener { presenter.favoriteClicked() }
        binding.menuFaq.setOnClickListener { presenter.faqClicked() }
        binding.menuAbout.setOnClickListener { presenter.aboutClicked() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached after the views exist, so the presenter's first state calls can reach the rows.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Back from a section: the rows the tap disabled are usable again.
        presenter.onTransitionEnded(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached before binding is cleared, so the presenter stops driving views that are about
        // to go.
        presenter.detachView()
        binding = null
    }

    override fun onFragmentAttachedToChildFragmentManager(childFragment: Fragment) {
        // Each dialog or fragment added to childFragmentManager is handed to
        // BaseDialogFragment.attachCallbacks together with the presenter. This links the dialogs
        // shown below to the presenter, including after they are recreated.
        BaseDialogFragment.attachCallbacks(childFragment, presenter)
    }

    /**
     * Forwarded so the presenter knows a section transition is under way.
     */
    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(cancelled: Boolean) = presenter.onTransitionEnded(cancelled)

    private fun decorate(button: Button?, viewState: ViewState) {
        // A null button is skipped, which is the case when the view is gone.
        button?.let { viewState.decorate(it, null) }
    }

    override fun setFaqState(viewState: ViewState) = decorate(binding?.menuFaq, viewState)

    override fun setFavoriteState(viewState: ViewState) = decorate(binding?.menuFavorite, viewState)

    override fun setHistoryState(viewState: ViewState) = decorate(binding?.menuHistory, viewState)

    override fun setPaymentState(viewState: ViewState) = decorate(binding?.menuPayment, viewState)

    override fun setAboutState(viewState: ViewState) = decorate(binding?.menuAbout, viewState)

    override fun setLoginState(viewState: ViewState) = decorate(binding?.menuLogin, viewState)

    override fun setProfileState(viewState: ViewState) = decorate(binding?.menuProfile, viewState)

    /**
     * The four section targets are objects and open a fragment under the top bar. Faq is a class
     * that carries its page URL.
     */
    override fun navigateTo(target: MenuInitialPresenter.View.NavigationTarget) {
        when (target) {
            MenuInitialPresenter.View.NavigationTarget.History -> transitionToFragment(MenuTripsFragment.newInstance())
            MenuInitialPresenter.View.NavigationTarget.Payment -> transitionToFragment(MenuPaymentsFragment.newInstance())
            MenuInitialPresenter.View.NavigationTarget.Favorite -> transitionToFragment(MenuFavoritesFragment.newInstance())
            MenuInitialPresenter.View.NavigationTarget.About -> transitionToFragment(MenuAboutFragment.newInstance())
            is MenuInitialPresenter.View.NavigationTarget.Faq -> {
                startActivity(WebViewActivity.getLaunchIntent(requireContext(), target.url, getString(R.string.menu_faq)))
                // Nothing is shown in the menu, so its rows are usable again at once.
                presenter.onTransitionEnded(false)
            }
        }
    }

    override fun navigateToRegisterFlow(clearBackStack: Boolean) {
        // Opens StartActivity on its register screen.
        val intent = StartActivity.intentBuilder()
            .setStartScreen(StartActivity.StartScreen.REGISTER)
            .build(requireContext())
        if (clearBackStack) {
            // CLEAR_TASK with NEW_TASK starts StartActivity as the only activity of a fresh task.
            // ClickSignOutCallback passes true, so after a sign-out there is nothing to go back
            // to.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        if (clearBackStack) {
            // Also ends this activity, since the menu is not meant to stay after sign-out.
            requireActivity().finish()
        }
    }

    override fun navigateToLogoutFlow() {
        startActivity(LogoutActivity.createIntent(requireContext()))
    }

    override fun showEditProfileDialog() {
        // A tag lets the fragment manager find the dialog again.
        EditProfileDialog.newInstance().show(childFragmentManager, EditProfileDialog.DIALOG_TAG)
    }

    override fun showAddCampaignCodeDialog() {
        // ClickDiscountCallback calls this when loading the active discount fails.
        AddCampaignCodeDialog.newInstance().show(childFragmentManager, AddCampaignCodeDialog.DIALOG_TAG)
    }

    override fun showLoader(show: Boolean) {
        // Uses GONE rather than INVISIBLE, so the loader takes no space while hidden.
        binding?.menuLoader?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showProfileInfoDialog(user: UserEntity, showDiscountUserAction: Boolean) {
        UserActionsDialog.newInstance(user, showDiscountUserAction, true)
            .show(childFragmentManager, UserActionsDialog.DIALOG_TAG)
    }

    override fun showDiscountDialog(discount: Discount, campaignEnabled: Boolean) {
        // ClickDiscountCallback's success path leads here with the loaded discount.
        ActiveDiscountDialog.newInstance(discount, campaignEnabled)
            .show(childFragmentManager, ActiveDiscountDialog.DIALOG_TAG)
    }
}
