package com.landavik.discount;

/**
 * A campaign code the API does not accept.
 */
public class InvalidCampaignCodeException extends RuntimeException {

    /**
     * The refused code becomes the exception's message.
     */
    public InvalidCampaignCodeException(String code) {
        super(code);
    }
}
