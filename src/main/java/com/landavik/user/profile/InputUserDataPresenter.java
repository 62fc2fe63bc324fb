package com.landavik.user.profile;

import com.google.i18n.phonenumbers.Phonenumber;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;
import com.landavik.content.booking.dialog.SelectCountryCodeDialog;
import com.landavik.content.booking.dialog.SupportedCountriesUseCase;
import com.landavik.legacy.validators.EmailValidator;
import com.landavik.legacy.validators.PasswordValidator;
import com.landavik.network.ClientApi;
import com.landavik.user.UserEntity;
import com.landavik.user.UserRepository;
import com.landavik.user.UserUseCase;

import org.apache.commons.lang.StringUtils;

import java.util.List;

/**
 * Keeps the details a user enters (email, name, password, phone number and its country code) and
 * checks them, showing each field's error on the view. It also takes the phone field's input and
 * the country code the user picks.
 */
public abstract class InputUserDataPresenter implements PhoneNumberInputView.Delegate, SelectCountryCodeDialog.Delegate {

    protected final SupportedCountriesUseCase supportedCountriesUseCase;
    protected final EmailValidator emailValidator;
    protected final PasswordValidator passwordValidator = new PasswordValidator(false);
    protected final ClientApi clientApi;
    protected final UserUseCase userUseCase;
    protected final UserRepository userRepository;

    /**
     * Fields start empty, not null, and the checks below test them with isBlank.
     */
    protected String email = "";
    protected String name = "";
    protected String password = "";
    /**
     * The password the user has before this screen; a user made by skipping the sign-up has none.
     */
    protected String initialPassword = "";
    protected String phoneNumber = "";
    protected int countryCode;
    protected UserEntity user;

    private InputUserDataView view;

    protected InputUserDataPresenter(SupportedCountriesUseCase supportedCountriesUseCase,
                                     EmailValidator emailValidator,
                                     ClientApi clientApi,
                                     UserUseCase userUseCase,
                                     UserRepository userRepository) {
        this.supportedCountriesUseCase = supportedCountriesUseCase;
        this.emailValidator = emailValidator;
        this.clientApi = clientApi;
        this.userUseCase = userUseCase;
        this.userRepository = userRepository;
        // The supported-countries default applies until the user picks another code.
        this.countryCode = supportedCountriesUseCase.getDefaultCountryCode();
    }

    protected void init(InputUserDataView view) {
        this.view = view;
        // Null when no user is kept; initialPassword then keeps its current value.
        user = userUseCase.getUser();
        // Back on this screen after the account was made with the entered password: that password
        // is now the one to change from.
        if (user != null && !user.isEmptyUser()) {
            initialPassword = password;
        }
        view.setEmail(email);
        // The phone input shows the current code, either the default or an earlier pick.
        view.updatePhoneNumberInputCountryCode(countryCode);
    }

    /**
     * Checks email, name and phone number, showing or hiding each one's error; true when all are
     * valid.
     */
    protected boolean userInfoIsValid() {
        // Every field is checked even after one fails, so all the errors show at once.
        boolean valid = true;

        // A blank email gets the required error. Only a non-blank one is run through the
        // validator.
        if (StringUtils.isBlank(email)) {
            view.showEmailRequiredError();
            valid = false;
        } else if (!emailValidator.textIsValid(email)) {
            view.showEmailValidationError();
            valid = false;
        } else {
            view.hideEmailError();
        }

        if (StringUtils.isBlank(name)) {
            view.showNameValidationError();
            valid = false;
        } else {
            view.hideNameError();
        }

        // Parsed together with the chosen country code.
        final Phonenumber.PhoneNumber phone = PhoneNumbersHelper.parsePhoneNumber(phoneNumber, countryCode);
        // Here an empty number is an error: unlike in EditProfileDialog, a phone number is
        // required.
        if (PhoneNumbersHelper.isEmpty(phone)) {
            view.showPhoneNumberRequiredError();
            valid = false;
        } else if (!PhoneNumbersHelper.isPhoneNumberValid(phone)) {
            view.showPhoneNumberValidationError();
            valid = false;
        } else {
            view.hidePhoneNumberError();
        }

        return valid;
    }

    protected String trim(String text) {
        // Null becomes empty.
        return StringUtils.trimToEmpty(text);
    }

    public void setName(String name) {
        // Stored as given, without trimming.
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onPhoneNumberChanged(String phoneNumber) {
        // Stored as typed. It is checked only in userInfoIsValid.
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onCountryCodeClicked() {
        view.showSelectCountryCodeDialog();
    }

    @Override
    public List<Integer> getSupportedCountryCodes() {
        return supportedCountriesUseCase.getSupportedCountryCodes();
    }

    @Override
    public void onCountryCodeSelected(int countryCode) {
        this.countryCode = countryCode;
        // The view is updated as well, so the input shows the newly picked code.
        view.updatePhoneNumberInputCountryCode(countryCode);
    }

    public abstract void stop();

    protected abstract void onButtonChangeEmailClicked();

    /**
     * The user as the entered details change it.
     */
    public abstract UserEntity createUpdatedUserEntity();
}
