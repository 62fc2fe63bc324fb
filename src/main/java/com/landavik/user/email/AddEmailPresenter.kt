package com.landavik.user.email

import androidx.lifecycle.SavedStateHandle
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TextInputState
import com.landavik.arch.ViewState
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.legacy.validators.EmailValidator
import com.landavik.user.EditEmailDisabledException
import com.landavik.user.RegisterDuplicateEmailException
import com.landavik.user.UserUseCase
import com.landavik.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Saves an email address on the user's account; the screen that hosts it decides, through its
 * [Delegate], what follows each outcome.
 */
class AddEmailPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle,
) : MVPPresenter<AddEmailPresenter.View>(View::class.java) {

    interface Delegate {
        fun beforeSave()
        fun onSaveSuccessful()
        fun onSaveErrorDuplicateEmail(email: String)
        fun onSaveErrorEditEmailNotAllowed()
    }

    interface View : MVPView {
        val delegate: Delegate?
        fun setEmailState(textInputState: TextInputState)
        fun setSaveButtonState(saveButtonState: ViewState)
        fun showSaveFailedError()
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<AddEmailPresenter>

    private val emailValidator = EmailValidator()
    private var saveDisposable: Disposable = Disposables.disposed()

    fun emailChanged() {
        view.setEmailState(TextInputState.Default.Static)
    }

    fun saveClicked(email: String) {
        val trimmedEmail = email.trim()
        if (!emailValidator.textIsValid(trimmedEmail)) {
            view.setEmailState(TextInputState.Error(R.string.error_email_invalid))
            return
        }
        // One save at a time.
        if (!saveDisposable.isDisposed) {
            return
        }

        view.delegate?.beforeSave()
        view.setSaveButtonState(ViewState.Progress)
        view.setEmailState(TextInputState.Disabled)
        saveDisposable = userUseCase.updateUser { it.emailAddress = trimmedEmail }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.delegate?.onSaveSuccessful()
            }, { error ->
                view.setSaveButtonState(ViewState.Default.Save)
                view.setEmailState(TextInputState.Default.Static)
                when (error) {
                    is RegisterDuplicateEmailException -> view.delegate?.onSaveErrorDuplicateEmail(trimmedEmail)
                    is EditEmailDisabledException -> view.delegate?.onSaveErrorEditEmailNotAllowed()
                    else -> view.showSaveFailedError()
                }
            })
    }

    /**
     * Back is held while the email is being saved, so the screen is not left mid-request.
     */
    fun handleBackPressed(): Boolean = !saveDisposable.isDisposed

    override fun onCleared() {
        super.onCleared()
        saveDisposable.dispose()
    }
}
