/*
 * Fragment that implements AddEmailPresenter.View on a bound layout and passes text edits and save
 * taps to the presenter. The subclass supplies the header text, the description and the Delegate
 * the presenter calls around a save. The presenter is attached in onViewCreated and detached in
 * onDestroyView, and the binding exists only between onCreateView and onDestroyView. Each View
 * method does nothing while the binding is null.
 */
package com.landavik.user.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TextInputState
import com.landavik.arch.ViewState
import com.landavik.databinding.FragmentAddEmailBinding
import com.landavik.util.addAfterTextChangedListener

/**
 * A screen that asks for the user's email address and saves it on the account: a header, a
 * description the subclass sets, the field and a save button. What follows a save is up to the
 * subclass's [delegate].
 */
abstract class BaseAddEmailFragment : BaseFragment(), AddEmailPresenter.View {

    @get:StringRes
    abstract val headerRes: Int

    abstract val delegate: AddEmailPresenter.Delegate

    /**
     * Returns the subclass's delegate, so it is never null here even though the interface allows
     * null.
     */
    override fun delegate(): AddEmailPresenter.Delegate? = delegate

    /** Sets the text under the header, e.g. with [setDescriptionFromResource]. */
    abstract fun setDescription()

    val presenter: AddEmailPresenter by mvpPresenters<AddEmailPresenter, AddEmailPresenter.View> { this }

    private var binding: FragmentAddEmailBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAddEmailBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.addEmailHeader.setText(headerRes)
        // Every edit sets the field back to its default state, which clears an earlier validation
        // error.
        binding.addEmailInputText.addAfterTextChangedListener { presenter.emailChanged() }
        binding.addEmailSaveButton.setOnClickListener {
            // A null text is sent as an empty string, which the presenter then validates like any
            // other entry.
            presenter.saveClicked(binding.addEmailInputText.text?.toString().orEmpty())
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding exists for setDescriptionFromResource, and
        // before the presenter is attached.
        setDescription()
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After detaching, the binding is dropped so that destroyed views are not held. Any later
        // call finds it null and does nothing.
        presenter.detachView()
        binding = null
    }

    fun setDescriptionFromResource(@StringRes description: Int) {
        binding?.addEmailDescription?.setText(description)
    }

    override fun setEmailState(textInputState: TextInputState) {
        binding?.let { textInputState.decorate(it.addEmailInputLayout) }
    }

    override fun setSaveButtonState(saveButtonState: ViewState) {
        binding?.let { saveButtonState.decorate(it.addEmailSaveButton, it.addEmailSaveButtonProgress) }
    }

    override fun showSaveFailedError() {
        binding?.let { Snackbar.make(it.root, R.string.add_email_save_failed, Snackbar.LENGTH_LONG).show() }
    }
}
