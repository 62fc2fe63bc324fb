/*
 * Reports a failed booking as one of a fixed set of reasons plus an optional payload of any type.
 * The exception message is the reason's enum name, so a log shows, for example,
 * ErrorPriceHasChanged.
 */
package com.landavik.booking;

import javax.annotation.Nullable;

/**
 * A booking request the API refused or that failed, with the data the API gave for it (a new
 * price, a message, a time, ...).
 */
public class BookingError extends RuntimeException {

    /**
     * The reason a caller switches on. Its name also becomes the exception message.
     */
    public enum Type {
        ErrorGeneric,
        ErrorNoNetwork,
        ErrorNotFound,
        ErrorNotCancelable,
        ErrorMissingPhoneNumber,
        ErrorMissingName,
        ErrorMissingEmail,
        ErrorPriceHasChanged,
        ErrorInvalidComment,
        ErrorMissingFlightNumber,
        ErrorNoFleetAvailable,
        ErrorOnPreBookTooCloseToNow,
        ErrorTimeRestriction,
        ErrorPaymentCardExpired,
        ErrorPaymentInsufficientFunds,
        ErrorPaymentLimitExceeded,
        ErrorPaymentTransactionFailed,
        ErrorMaxPriceExceeded,
        ErrorInvalidPayment,
        ErrorMissing3dAuthentication,
        ErrorInvalidPaymentAuthentication,
        ErrorTravelAccountUnsupported,
        ErrorMissingRequiredField,
        ErrorRequiresDeviceVerification,
        ErrorRequiresUserVerification,
        ErrorInvalidVoucher,
        ErrorTermsNotAccepted
    }

    private final Type type;
    /**
     * The payload has no fixed type, so readers must cast it according to the reason. It is null
     * when the one-argument constructor is used.
     */
    @Nullable private final Object payload;

    public BookingError(Type type) {
        this(type, null);
    }

    public BookingError(Type type, @Nullable Object payload) {
        super(type.name());
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    @Nullable
    public Object getPayload() {
        return payload;
    }
}
