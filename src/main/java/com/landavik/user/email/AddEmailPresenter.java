/*
 * Checks an email address and saves it on the signed-in user through UserUseCase.updateUser,
 * setting the field and save-button states on the attached View. saveClicked trims and validates
 * the input, refuses to start while a save is running, tells the Delegate before starting, then
 * routes the outcome. Success goes to the Delegate, a duplicate address or a disabled email edit
 * goes to the Delegate's matching error, and any other error goes to the View's generic error.
 * saveDisposable is the in-flight flag for both saveClicked and handleBackPressed.
 */
package com.landavik.user.email;

import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;

import com.landavik.R;
import com.landavik.arch.MVPPresenter;
import com.landavik.arch.MVPView;
import com.landavik.arch.TextInputState;
import com.landavik.arch.ViewState;
import com.landavik.di.AssistedSavedStateViewModelFactory;
import com.landavik.legacy.validators.EmailValidator;
import com.landavik.user.EditEmailDisabledException;
import com.landavik.user.RegisterDuplicateEmailException;
import com.landavik.user.UserUseCase;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Saves an email address on the user's account; the screen that hosts it decides, through its
 * {@link Delegate}, what follows each outcome.
 */
public class AddEmailPresenter extends MVPPresenter<AddEmailPresenter.View> {

    public interface Delegate {
        void beforeSave();

        void onSaveSuccessful();

        void onSaveErrorDuplicateEmail(String email);

        void onSaveErrorEditEmailNotAllowed();
    }

    public interface View extends MVPView {
        /**
         * Null while no screen is attached.
         */
        @Nullable
        Delegate delegate();

        void setEmailState(TextInputState textInputState);

        void setSaveButtonState(ViewState saveButtonState);

        void showSaveFailedError();
    }

    @AssistedFactory
    public interface Factory extends AssistedSavedStateViewModelFactory<AddEmailPresenter> {
    }

    private final UserUseCase userUseCase;
    private final EmailValidator emailValidator = new EmailValidator();
    /**
     * Starts disposed, so the first save and the first back press see no request running.
     */
    private Disposable saveDisposable = Disposables.disposed();

    @AssistedInject
    AddEmailPresenter(UserUseCase userUseCase, @Assisted SavedStateHandle savedStateHandle) {
        super(View.class);
        this.userUseCase = userUseCase;
    }

    public void emailChanged() {
        getView().setEmailState(TextInputState.Default.Static.INSTANCE);
    }

    public void saveClicked(String email) {
        String trimmedEmail = email.trim();
        if (!emailValidator.textIsValid(trimmedEmail)) {
            getView().setEmailState(new TextInputState.Error(R.string.error_email_invalid));
            return;
        }
        // One save at a time.
        if (!saveDisposable.isDisposed()) {
            // The Single's observer marks itself disposed once it succeeds or fails, so this
            // blocks only while a request is running.
            return;
        }

        Delegate delegate = getView().delegate();
        if (delegate != null) {
            delegate.beforeSave();
        }
        getView().setSaveButtonState(ViewState.Progress.INSTANCE);
        getView().setEmailState(TextInputState.Disabled.INSTANCE);
        // The update action changes only the email. Callbacks are moved to the main thread because
        // they touch the views.
        saveDisposable = userUseCase.updateUser(user -> user.setEmailAddress(trimmedEmail))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // The delegate is read again here rather than kept from before the save,
                    // because the screen may have detached meanwhile and then gives null.
                    Delegate current = getView().delegate();
                    if (current != null) {
                        current.onSaveSuccessful();
                    }
                }, error -> {
                    // On every error the button and field are made usable again before the outcome
                    // is reported; success leaves them in progress and disabled for the delegate
                    // to act on.
                    getView().setSaveButtonState(ViewState.Default.Save.INSTANCE);
                    getView().setEmailState(TextInputState.Default.Static.INSTANCE);
                    Delegate current = getView().delegate();
                    if (error instanceof RegisterDuplicateEmailException) {
                        if (current != null) {
                            current.onSaveErrorDuplicateEmail(trimmedEmail);
                        }
                    } else if (error instanceof EditEmailDisabledException) {
                        if (current != null) {
                            current.onSaveErrorEditEmailNotAllowed();
                        }
                    } else {
                        getView().showSaveFailedError();
                    }
                });
    }

    /**
     * Back is held while the email is being saved, so the screen is not left mid-request.
     */
    public boolean handleBackPressed() {
        return !saveDisposable.isDisposed();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops a result still pending, so no callback reaches the view after the presenter is
        // cleared.
        saveDisposable.dispose();
    }
}
