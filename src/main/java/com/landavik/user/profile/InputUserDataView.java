package com.landavik.user.profile;

import com.google.i18n.phonenumbers.Phonenumber;

/**
 * A screen where the user enters or edits their details: email, name, password and phone number.
 */
public interface InputUserDataView {

    /**
     * Whether the password button offers to set a first password or to change the current one.
     */
    enum PasswordButtonType {
        SET,
        CHANGE
    }

    void showLoader();

    void hideLoader();

    void showGenericNetworkError();

    void showSelectCountryCodeDialog();

    void showVerifyPhoneNumberDialog(Phonenumber.PhoneNumber phoneNumber);

    void setEmail(String email);

    void setName(String name);

    void setPassword(String password);

    void setPhoneNumber(String phoneNumber);

    void finishWithOk();

    void updatePhoneNumberInputCountryCode(int countryCode);

    void setPasswordButtonType(PasswordButtonType passwordButtonType);

    void setPasswordFieldVisible(boolean visible);

    void setChangeEmailButtonVisible(boolean visible);

    void startLoginEmailDialog();

    void setSaveButtonEnabled(boolean enabled);

    void setPasswordFieldEnabled(boolean enabled);

    void clearPasswordInput();

    /**
     * Shown for a blank name.
     */
    void showNameValidationError();

    void showPasswordValidationError();

    void setEmailFieldEnabled(boolean enabled);

    /**
     * For a blank email. The validation error is for a non-blank one the validator rejects.
     */
    void showEmailRequiredError();

    void showEmailValidationError();

    void showDuplicateEmailRegistrationError();

    void hidePasswordError();

    void hideNameError();

    void hideEmailError();

    void hidePhoneNumberError();

    /**
     * For an empty number. The validation error is for a number that parses but is not valid.
     */
    void showPhoneNumberRequiredError();

    void showPhoneNumberValidationError();

    void requestPasswordTextFocus();
}
