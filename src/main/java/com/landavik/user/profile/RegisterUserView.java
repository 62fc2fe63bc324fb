package com.landavik.user.profile;

/**
 * The sign-up screen: the details of a new user for the email given to it, and the terms box.
 */
public interface RegisterUserView extends InputUserDataView {

    /**
     * The email the new user signs up with, as given to this screen.
     */
    String getEmail();

    void setTermsAccepted(boolean accept);
}
