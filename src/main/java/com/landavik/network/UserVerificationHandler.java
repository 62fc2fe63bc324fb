package com.landavik.network;

import com.landavik.user.UserVerification;

/**
 * Receives the outcome of asking for an SMS verification code.
 */
public interface UserVerificationHandler {

    void onResult(UserVerification verification);

    /**
     * Unlike onUnknownError, a quota refusal still carries a verification.
     */
    void onQuotaExceeded(UserVerification verification);

    void onUnknownError();
}
