package com.landavik.discount;

/**
 * A valid campaign code that the user may not use, e.g. outside its area.
 */
public class NotEligibleForCampaignException extends RuntimeException {

    /**
     * The code becomes the exception's message, as for an invalid code.
     */
    public NotEligibleForCampaignException(String code) {
        super(code);
    }
}
