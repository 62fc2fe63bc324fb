/*
 * Drives the sign-up screen: it validates the name, password and phone kept by
 * InputUserDataPresenter, sends one registration request at a time and tells the RegisterUserView
 * how to react. init must be called first, because it stores the view, the phone-only flag and the
 * email that every later step uses. A valid create tap leads to sendRegisterUserRequest, whose
 * success moves to phone verification and whose failure shows an error; stop disposes a pending
 * request. registerUserDisposable marks a request in flight and is read both by the
 * duplicate-request guard and by isBackAllowed.
 */
package com.landavik.start;

import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;
import com.landavik.content.booking.dialog.SupportedCountriesUseCase;
import com.landavik.legacy.validators.EmailValidator;
import com.landavik.login.LoginUseCase;
import com.landavik.login.UserIDType;
import com.landavik.network.ClientApi;
import com.landavik.user.FullName;
import com.landavik.user.RegisterDuplicateEmailException;
import com.landavik.user.UserEntity;
import com.landavik.user.UserRepository;
import com.landavik.user.UserUseCase;
import com.landavik.user.profile.InputUserDataPresenter;
import com.landavik.user.profile.RegisterUserView;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

public class StartRegisterUserPresenter extends InputUserDataPresenter implements StartTermsDialog.Delegate {

    /**
     * Set in init; any method called before that would find it null.
     */
    private RegisterUserView view;
    private boolean shouldVerifyOnlyPhoneNumber;

    @SuppressWarnings("WeakerAccess")
    protected Disposable registerUserDisposable = Disposables.disposed();
    private final LoginUseCase loginUseCase;

    @Inject
    StartRegisterUserPresenter(
        SupportedCountriesUseCase supportedCountriesUseCase,
        EmailValidator emailValidator,
        ClientApi clientApi,
        UserUseCase userUseCase,
        UserRepository userRepository,
        LoginUseCase loginUseCase
    ) {
        super(supportedCountriesUseCase, emailValidator, clientApi, userUseCase, userRepository);

        this.loginUseCase = loginUseCase;
    }

    public void init(RegisterUserView view, boolean shouldVerifyOnlyPhoneNumber) {
        this.view = view;
        this.shouldVerifyOnlyPhoneNumber = shouldVerifyOnlyPhoneNumber;
        // The email is set before super.init(view) runs, so it is in place during the base
        // initialisation.
        email = view.getEmail();
        super.init(view);
    }

    private void sendRegisterUserRequest() {
        // A call made while a request is pending is ignored, so repeated taps don't start a second
        // request.
        if (registerUserDisposable.isDisposed()) {
            // The last space splits the name. For example, "Anna Maria Berg" gives first "Anna
            // Maria" and last "Berg". A name without a space becomes the first name, and the last
            // name is empty.
            final String firstName = StringUtils.substringBeforeLast(name, " ").trim();
            final String lastName = StringUtils.substringAfterLast(name, " ").trim();

            // The loader and the button are switched off here and restored in doFinally, whichever
            // way the request ends.
            view.showLoader();
            view.setSaveButtonEnabled(false);
            // First asks the API whether the email already belongs to an account, then takes one
            // of three paths.
            registerUserDisposable = clientApi.userExists(email, UserIDType.EMAIL)
                .flatMap(userExists -> {
                    if (userExists) {
                        // Existing account: the password is changed only if it differs from
                        // initialPassword, then the email and name are saved.
                        final Completable updatePassword = StringUtils.equals(initialPassword, password)
                                ? Completable.complete()
                                : userUseCase.changePassword(user, initialPassword, password);

                        return updatePassword.andThen(userUseCase.updateUser((userEntity) -> {
                            userEntity.setEmailAddress(email);
                            userEntity.setFirstName(firstName);
                            userEntity.setLastName(lastName);
                        }));
                    } else if (userUseCase.isEmptyUser()) {
                        return userUseCase.changePassword(user, "", password)
                                .andThen(Completable.defer(() -> {
                                    if (user.getHasAcceptedTerms()) {
                                        return Completable.complete();
                                    }

                                    return userUseCase.acceptTermsAndConditions();
                                }))
                                .andThen(userUseCase.updateUser((userEntity) -> {
                                    userEntity.setEmailAddress(email);
                                    userEntity.setFirstName(firstName);
                                    userEntity.setLastName(lastName);
                                }));
                    } else {
                        // Otherwise a new account is registered with the split name.
                        return loginUseCase.registerUser(email, password, firstName, lastName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    view.hideLoader();
                    view.setSaveButtonEnabled(true);
                })
                .subscribe(this::onUserRegisteredSuccess, this::onUpdateUserFailure);
        }
    }

    public boolean shouldWaitForApiResponse() {
        // True while a registration request is pending.
        return !registerUserDisposable.isDisposed();
    }

    private void onUserRegisteredSuccess(final UserEntity userEntity) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SIGNUP_SUCCESS, "email");

        // The returned entity replaces the stored user before the move to phone verification with
        // the number entered earlier.
        user = userEntity;

        view.showVerifyPhoneNumberDialog(PhoneNumbersHelper.parsePhoneNumber(phoneNumber, countryCode));
    }

    private void onUpdateUserFailure(Throwable throwable) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SIGNUP_FAIL, "email");

        // A duplicate-email failure gets its own view message; any other error shows the generic
        // network message.
        if (throwable instanceof RegisterDuplicateEmailException) {
            view.showDuplicateEmailRegistrationError();
        } else {
            view.showGenericNetworkError();
        }
    }

    void verifyPhoneNumber() {
        // Phone-only path, with no request sent: an empty number gets the required error, any
        // other invalid number gets the format error, and a valid one goes to verification.
        final Phonenumber.PhoneNumber phone = PhoneNumbersHelper.parsePhoneNumber(phoneNumber, countryCode);
        boolean phoneNumberValid = PhoneNumbersHelper.isPhoneNumberValid(phone);
        if (!phoneNumberValid) {
            if (PhoneNumbersHelper.isEmpty(phone)) {
                view.showPhoneNumberRequiredError();
            } else {
                view.showPhoneNumberValidationError();
            }
        } else {
            view.showVerifyPhoneNumberDialog(PhoneNumbersHelper.parsePhoneNumber(phoneNumber, countryCode));
        }
    }

    void onCreateButtonClicked() {
        validateSendUserRequest();
    }

    private void validateSendUserRequest() {
        // The password check always runs first and shows or clears its error, so the view's focus
        // rules already see it when userInfoIsValid reports name or phone errors.
        boolean passwordValid = passwordValidator.textIsValid(password);
        if (passwordValid) {
            view.hidePasswordError();
        } else {
            view.showPasswordValidationError();
        }

        // userInfoIsValid runs even when the password is invalid, so all field errors show at
        // once. Both checks must pass before the request is sent.
        if (userInfoIsValid() && passwordValid) {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SIGNUP_PROFILE_CONFIRM);
            sendRegisterUserRequest();
        }
    }

    @Override
    protected void onButtonChangeEmailClicked() {

    }

    @Override
    public UserEntity createUpdatedUserEntity() {
        // Splits the name with FullName rather than the last-space split used in
        // sendRegisterUserRequest. The id and login token come from the stored user, which must be
        // set.
        final FullName fullNameWrapper = new FullName(name);
        final UserEntity updatedUser = new UserEntity();
        updatedUser.setId(user.getId());
        updatedUser.setEmailAddress(trim(email));
        updatedUser.setLoginToken(user.getLoginToken());
        updatedUser.setFirstName(fullNameWrapper.getFirst());
        updatedUser.setLastName(fullNameWrapper.getLast());

        return updatedUser;
    }

    @Override
    public void stop() {
        // Disposing triggers doFinally, which hides the loader, and isBackAllowed then sees no
        // pending request.
        registerUserDisposable.dispose();
    }

    @Override
    public void didAcceptTermsAndConditions() {
        // Ticks the box so that the next tap skips the dialog, then runs validation and the
        // request as if the button had been pressed.
        view.setTermsAccepted(true);
        onCreateButtonClicked();
    }

    @Override
    public void onDialogDismissed() {

    }

    public boolean isBackAllowed() {
        // Back is blocked while a request runs and in phone-only mode. Otherwise it is allowed
        // only when there is no user or the user is empty.
        if (shouldWaitForApiResponse()) {
            return false;
        }

        if (shouldVerifyOnlyPhoneNumber) {
            return false;
        }

        return userUseCase.getUser() == null || userUseCase.getUser().isEmptyUser();
    }

    public void onTransitionStarted() {
        // The fields stay disabled during a top-bar transition until onTransitionEnded re-enables
        // them.
        view.setEmailFieldEnabled(false);
        view.setPasswordFieldEnabled(false);
    }

    /**
     * Once the transition has ended the fields are enabled again; a cancelled one leaves them
     * disabled.
     */
    public void onTransitionEnded(final boolean cancelled) {
        if (cancelled) {
            return;
        }

        view.setEmailFieldEnabled(true);
        view.setPasswordFieldEnabled(true);
    }
}
