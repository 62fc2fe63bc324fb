package com.landavik.user;

/**
 * The user has not accepted the current terms; they are at the given address.
 */
public class NotAcceptedUserTermsException extends RuntimeException {

    private final String termsUrl;

    /**
     * Has no message; the terms address is read through getTermsUrl.
     */
    public NotAcceptedUserTermsException(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }
}
