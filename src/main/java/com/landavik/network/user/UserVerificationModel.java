/*
 * Gson model of a verification response that turns into a UserVerification; the two conversions
 * differ only in the first argument, true when the SMS was sent and false when sending failed.
 */
package com.landavik.network.user;

import com.landavik.user.UserVerification;
import com.google.gson.annotations.SerializedName;

public class UserVerificationModel {
    @SerializedName("SecondsUntilCodeResend")
    public Integer secondsUntilCodeResend;
    @SerializedName("PayInCarRequiresVerification")
    public Boolean payInCarRequiresVerification;

    /**
     * Passes the boxed fields on unchanged, so either may be null if its key was missing from the
     * response.
     */
    public UserVerification intoUserVerificationSmsVerificationSent() {
        return new UserVerification(
                true,
                secondsUntilCodeResend,
                payInCarRequiresVerification
        );
    }

    /**
     * Same as the method above, except it marks the SMS as not sent.
     */
    public UserVerification intoUserVerificationFailedToSendSmsVerification() {
        return new UserVerification(
                false,
                secondsUntilCodeResend,
                payInCarRequiresVerification
        );
    }
}
