package com.landavik.network;

public class ApiError {

   /**
    * Coarse categories. Unlike WarningType, they carry no code strings and getByName never returns
    * them.
    */
   public enum ErrorType {
        ErrorGeneric,
        ErrorBadRequest,
        ErrorUnauthorized,
        ErrorNotFound,
        ErrorNotAcceptable,
        ErrorConflict,
        ErrorNotModifiable,
        ErrorForbidden
    }

    /* Warning codes returned by the API, matched case-insensitively by name */
    public enum WarningType {
        // User registration
        ErrorDatabaseError("databaseError"),
        ErrorDuplicate("duplicate"), // When user registers and user already exists
        ErrorDuplicateEmail("duplicate-email"), // When client update email and new email already in use
        ErrorDuplicatePhone("duplicate-phone"), // When client update phone number and new phone number already in use
        ErrorEditEmailDisabled("edit-email-disabled"), // when creating/editing email is not permitted
        ErrorHasActiveOrders("hasactiveorders"), // When trying to cancel client and there are active orders
        ErrorInvalidCode("invalidcode"), // when the user tries to login with phone code and the code is invalid
        ErrorInvalidCredentials("invalidcredentials"), // Login failed for some reason
        ErrorInvalidEmail("invalidEmail"),
        ErrorInvalidUser("invaliduser"), // When updating user and the user do not exist in database
        ErrorInvalidUsername("invalidusername"), // when creating user and the username is invalid
        ErrorInvalidPayment("invalidpayment"), // the payment card is invalid
        ErrorUserNotConnected("notconnected"), // A user was not fully connected when trying to perform action
        ErrorLimitExceeded("limitexceeded"),
        ErrorMaxRetriesExceeded("maxretriesexceeded"), // When user tries to request resend email several times
        ErrorMissingPhonenumber("missingphonenumber"), // missing phone number on register user
        ErrorMissingName("missingname"), // when user registers, name is missing/invalid
        ErrorMissingEmail("missingemail"), // when user registers, email is missing/invalid
                
        // Booking
        ErrorNoCar("nocar"), // Car class is unavailable
        ErrorNoDistance("noDistance"), // There is no distance data for the trip calculation
        ErrorNoQuota("noquota"), // There are no quotas for the customer for the subscription
        ErrorNoRoute("noroute"), // There is no route for the trip
        ErrorInvalidComment("invalidcomment"),
        ErrorNotEligibleForDiscount("not-eligible-for-discount"), // Discount is not available in the selected area
        ErrorPaymentAddressVerificationFailed("paymentaddressverificationfailed"), // if Address Verification Service (AVS) post-back response was negative
        ErrorPaymentCardExpired("paymentcardexpired"),
        ErrorPaymentFraudDetection("paymentfrauddetection"),
        ErrorPaymentInsufficientFunds("paymentinsufficientfunds"), // if insufficient funds in the account
        ErrorPaymentInvalidCardDetails("paymentinvalidcarddetails"), // if the card is invalid
        ErrorPaymentInvalidCardnumber("paymentinvalidcardnumber"), // when the user entered invalid card number
        ErrorPaymentInvalidCVVCode("paymentinvalidcvvcode"), // if the user enters an invalid card security code
        ErrorPaymentInvalidExpirationDate("paymentinvalidexpirationdate"), // if the expiration date is not valid
        ErrorPaymentLimitExceeded("paymentlimitexceeded"),
        ErrorPaymentReportELostOrStolen("paymentreportelostorstolen"), // when the user tries to use card that has been reported as lost or stolen (Use alternative payment method)
        ErrorPaymentTransactionFailed("paymenttransactionfailed"), // if the processor response was not clear (processing error)
        ErrorPaymentTypeIsNotAccepted("paymenttypeisnotaccepted"),
        ErrorPaymentUnknownError("paymentunknownerror"),
        ErrorPriceHasChanged("priceHasChanged"), // when trying to create an order but some values have changed (Eta or Price)
        ErrorQuotaAndMaxRetriesExceeded("quotaandmaxretriesexceeded"), // both quota and max retries is broken
        ErrorQuotaExceeded("quotaexceeded"), // quota limit has been exceeded
        ErrorRequiresUserVerification("requiresuserverification"), // The user has not been verified

        ErrorTimeRestriction("timeRestriction"), //You have reached you personal booking time restriction
        /**
         * Mixed-case codes like this one still match input in any case, because the comparison
         * ignores case.
         */
        ErrorNoFleetAvailable("NoFleetAvailable"),
        ErrorMissingFlightNumber("missingflightnumber"),
        ErrorOnPreBookTooCloseToNow("PrebookTooCloseToNow"),
        ErrorTermsNotAccepted("AcceptTerms"),
        ErrorMaxPriceExceeded("maxpriceexceeded"),
        ErrorInvalidVoucher("InvalidVoucher"),
        ErrorNotCancelable("notCancelable"),
        ErrorOrderTooLong("orderTooLong"),
        ErrorServiceFailed("serviceFailed"),
        //unknown error codes
        ErrorGeneric("genericError"),
        /**
         * Also what getByName returns for any code that is not in this list.
         */
        ErrorUnknown("unknown"),
        ErrorSendVerificationFailure("sendverificationfailure"),
        ErrorMissingRequiredField("MissingRequiredField"),
        ErrorTravelAccountUnsupported("TravelAccountUnsupported"),
        ErrorMissing3dAuthentication("Missing3dAuthentication"),
        ErrorInvalidPaymentAuthentication("InvalidPaymentAuthentication"),
        /**
         * The user has not been verified automatically.
         */
        ErrorRequiresDeviceVerification("RequiresDeviceVerification");

        /**
         * Holds the API code string. It is separate from Enum.name(), so renaming a constant
         * changes nothing, but editing one of these strings changes which code it matches.
         */
        private final String name;

        /**
         * Codes must stay distinct ignoring case, because on a clash getByName always returns the
         * earlier constant.
         */
        WarningType(String warningType) {
            this.name = warningType;
        }

        /**
         * Scans in declaration order and compares the API code string, not the Java constant name,
         * ignoring case; "NOCAR" and "nocar" both give ErrorNoCar. A null or unlisted code never
         * matches and falls back to ErrorUnknown, not ErrorGeneric.
         */
        public static WarningType getByName(String name) {
            for (WarningType value : WarningType.values()) {
                if (value.name.equalsIgnoreCase(name)) {
                    return value;
                }
            }
            return ErrorUnknown;
        }
    }
}
