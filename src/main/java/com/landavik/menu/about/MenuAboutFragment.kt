/*
 * Shows the about screen as a passive view. The presenter pushes a ViewState for each row and
 * calls back here to open the dialer, a mail app, a web page, the licenses dialog or the
 * clipboard, while the fragment only forwards clicks and switch changes. The binding lives from
 * onCreateView to onDestroyView, and the presenter is attached in onViewCreated and detached in
 * onDestroyView. Every setter reads the binding through a null check, so a presenter call made
 * after the view is gone does nothing. Top-bar transitions are forwarded to the presenter as they
 * start and end.
 */
package com.landavik.menu.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.databinding.MenuAboutFragmentBinding
import com.landavik.tools.WebViewActivity

/**
 * About the app: how to reach the company, push notifications on or off, the terms, the licenses
 * and the version.
 */
class MenuAboutFragment : BaseFragment(), MenuAboutPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(),
    TopBarTransitionListener {

    companion object {
        fun newInstance() = MenuAboutFragment()
    }

    private var binding: MenuAboutFragmentBinding? = null

    /**
     * The lambda hands this fragment to the presenter as its MenuAboutPresenter.View.
     */
    private val presenter by mvpPresenters<MenuAboutPresenter, MenuAboutPresenter.View> { this }


    /**
     * Kept in a field so that setPushState can remove and then restore the very same listener
     * around a change it makes itself.
     */
    private val pushListener = android.widget.CompoundButton.OnCheckedChangeListener { _, checked ->
        presenter.pushCheckChanged(checked)
    }

    /**
     * Only wires each row to its presenter call; nothing is shown yet, because the presenter is
     * not attached until onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuAboutFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.aboutCall.setOnClickListener { presenter.callClicked() }
        binding.aboutEmail.setOnClickListener { presenter.emailClicked() }
        binding.aboutBusiness.setOnClickListener { presenter.businessClicked() }
        binding.aboutTravelTerms.setOnClickListener { presenter.travelTermsClicked() }
        binding.aboutLicenses.setOnClickListener { presenter.licensesClicked() }
        binding.aboutUserAgreement.setOnClickListener { presenter.userAgreementClicked() }
        binding.aboutVersion.setOnClickListener { presenter.versionClicked() }
        binding.aboutPush.setOnCheckedChangeListener(pushListener)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // Reports a transition that ended without being cancelled as soon as the view is attached,
        // the same call a finished top-bar transition makes.
        presenter.onTransitionEnded(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached before the binding is dropped; a presenter call that still arrives finds
        // binding null and is ignored by the setters.
        presenter.detachView()
        binding = null
    }

    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(cancelled: Boolean) = presenter.onTransitionEnded(cancelled)

    private fun decorate(button: Button?, viewState: ViewState) {
        // Every button setter goes through here, so a call made after onDestroyView finds a null
        // button and is a no-op.
        button?.let { viewState.decorate(it, null) }
    }

    override fun setContactSectionState(viewState: ViewState) {
        // Only ViewState.Gone hides the header and any other state shows it; unlike the buttons,
        // the header is not decorated.
        binding?.aboutContactHeader?.visibility = if (viewState == ViewState.Gone) View.GONE else View.VISIBLE
    }

    override fun setCallState(viewState: ViewState) = decorate(binding?.aboutCall, viewState)

    override fun setEmailState(viewState: ViewState) = decorate(binding?.aboutEmail, viewState)

    override fun setBusinessState(viewState: ViewState) = decorate(binding?.aboutBusiness, viewState)

    override fun setPushState(viewState: ViewState, checked: Boolean) {
        // Returns early without a view, so the listener is only swapped when the switch exists.
        val push = binding?.aboutPush ?: return
        decorate(push, viewState)
        // Set without the listener, so showing a value is not taken for the user's choice.
        push.setOnCheckedChangeListener(null)
        push.isChecked = checked
        push.setOnCheckedChangeListener(pushListener)
    }

    override fun setTravelTermsState(viewState: ViewState) = decorate(binding?.aboutTravelTerms, viewState)

    override fun setLicensesState(viewState: ViewState) = decorate(binding?.aboutLicenses, viewState)

    override fun setUserAgreementState(viewState: ViewState) = decorate(binding?.aboutUserAgreement, viewState)

    override fun setVersionState(viewState: ViewState) = decorate(binding?.aboutVersion, viewState)

    override fun openPhone(number: String) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    override fun openEmail(email: String) {
        // ACTION_SENDTO with a mailto: URI is answered by apps that handle email.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    private fun openPage(url: String, title: Int) {
        // The title comes in as a string resource id and is resolved to text here for the web page
        // screen.
        startActivity(WebViewActivity.getLaunchIntent(requireContext(), url, getString(title)))
    }

    override fun navigateToBusiness(url: String) = openPage(url, R.string.menu_about_business)

    override fun navigateToTravelTerms(url: String) = openPage(url, R.string.menu_about_travel_terms)

    override fun navigateToUserAgreement(url: String) = openPage(url, R.string.menu_about_user_agreement)

    override fun navigateToLicenses() {
        // The licenses are one fixed text in a dialog, so the presenter passes no URL for them.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.menu_about_licenses)
            .setMessage(R.string.menu_about_licenses_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun saveToClipboard(version: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled with the version title string and holds the version text as plain
        // text.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.menu_about_version), version))
    }

    override fun showSnack(text: String) {
        // No snack is shown once the binding is gone.
        binding?.let { Snackbar.make(it.root, text, Snackbar.LENGTH_SHORT).show() }
    }
}
