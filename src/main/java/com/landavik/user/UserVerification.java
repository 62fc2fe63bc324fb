package com.landavik.user;

import javax.annotation.Nullable;

/**
 * The state of an SMS verification: whether a code was sent, how long until another may be sent,
 * and whether paying in the car requires a verified number.
 */
public class UserVerification {

    private final boolean smsSent;
    @Nullable private final Integer secondsUntilCodeResend;
    @Nullable private final Boolean payInCarRequiresVerification;

    /**
     * Only smsSent is required. The resend wait and the pay-in-car rule may be null and are kept
     * as given.
     */
    public UserVerification(boolean smsSent, @Nullable Integer secondsUntilCodeResend,
                            @Nullable Boolean payInCarRequiresVerification) {
        this.smsSent = smsSent;
        this.secondsUntilCodeResend = secondsUntilCodeResend;
        this.payInCarRequiresVerification = payInCarRequiresVerification;
    }

    /**
     * Whether a code was sent by SMS.
     */
    public boolean getRequestSent() {
        // Reads smsSent.
        return smsSent;
    }
}
