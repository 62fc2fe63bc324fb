package com.landavik.user

import com.landavik.api.entity.UserResponseModel
import com.google.i18n.phonenumbers.Phonenumber
import com.landavik.booking.ContactInfo
import com.landavik.booking.CustomField
import com.landavik.content.booking.dialog.PhoneNumbersHelper
import com.landavik.network.user.UpdateUserRequestModel

/**
 * The signed-in user as the app keeps it.
 */
data class UserEntity(
    var id: Int = 0,
    var emailAddress: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var wantPushNotification: Boolean = false,
    var wantSMSNotification: Boolean = false,
    /** The social login's token the API gave, or empty for a JWT login. */
    var loginToken: String? = null,
    var termsAndConditionsAccepted: Boolean = false,
    /** Made by skipping the sign-up: no email, password or social login yet. */
    var isEmptyUser: Boolean = false,
    var contactInfo: ContactInfo = ContactInfo.EMPTY,
    var mobilePhoneNumber: Phonenumber.PhoneNumber? = null,
    var discountLevel: Int = 0,
    /** The user's answers to the fields the user's payment (e.g. an invoice) requires, by field id. */
    var customFields: List<CustomField> = emptyList()
) {

    /**
     * Built from the server's user. Contact details and custom fields keep their defaults, EMPTY
     * and an empty list. The mobile number is parsed from the response's phone number text.
     */
    constructor(model: UserResponseModel, loginToken: String) : this(
        id = model.id,
        emailAddress = model.email,
        firstName = model.firstName,
        lastName = model.lastName,
        wantPushNotification = model.wantPushNotification,
        wantSMSNotification = model.wantSMSNotification,
        loginToken = loginToken,
        termsAndConditionsAccepted = model.hasAcceptedTerms,
        isEmptyUser = model.isEmptyUser,
        mobilePhoneNumber = PhoneNumbersHelper.parsePhoneNumber(model.phoneNumber),
        discountLevel = model.discountLevel
    )

    /** First and last name, as far as the user gave them; empty without either. */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ").trim()

    /** The verified mobile number, else the one given as contact for trips. */
    val availablePhoneNumber: Phonenumber.PhoneNumber?
        get() = mobilePhoneNumber ?: contactInfo.phoneNumber

    /**
     * The same value as termsAndConditionsAccepted, read-only.
     */
    val hasAcceptedTerms: Boolean
        get() = termsAndConditionsAccepted

    /**
     * This user with what an update sent to the server changed: the update's name and email where
     * it has them, its notification settings, and its contact details unless they are EMPTY.
     */
    fun mergeWith(update: UserEntity): UserEntity = copy(
        emailAddress = update.emailAddress ?: emailAddress,
        firstName = update.firstName ?: firstName,
        lastName = update.lastName ?: lastName,
        wantPushNotification = update.wantPushNotification,
        wantSMSNotification = update.wantSMSNotification,
        contactInfo = if (update.contactInfo == ContactInfo.EMPTY) contactInfo else update.contactInfo,
        mobilePhoneNumber = update.mobilePhoneNumber ?: mobilePhoneNumber,
        discountLevel = update.discountLevel
    )

    /**
     * The user's editable details as PUT user takes them; the one push setting covers every kind
     * of push message.
     */
    fun toUpdateUserRequestModel(): UpdateUserRequestModel = UpdateUserRequestModel().also {
        // Null names and email are sent as null. mergeWith keeps the old local values wherever the
        // update holds null.
        it.firstName = firstName
        it.lastName = lastName
        it.email = emailAddress
        // Sent as the unverified number, in E.164 form: "+", the country code, then the number.
        it.unverifiedPhoneNumber = PhoneNumbersHelper.formatPhoneNumberAsE164(mobilePhoneNumber)
        it.wantSMSNotification = wantSMSNotification
        // All three push settings take the one flag, so they are always sent with equal values.
        it.wantPushNotification1 = wantPushNotification
        it.wantPushNotification2 = wantPushNotification
        it.wantPushNotificationFeedback = wantPushNotification
    }
}
