package com.landavik.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile, as GET user answers it.
 */
public class UserResponseModel {

    @SerializedName("Id") public int id;
    @SerializedName("Email") public String email;
    @SerializedName("FirstName") public String firstName;
    @SerializedName("LastName") public String lastName;
    @SerializedName("HasAcceptedTerms") public boolean hasAcceptedTerms;
    /**
     * A user made by skipping the sign-up, with no email, password or social login yet.
     */
    @SerializedName("IsEmptyUser") public boolean isEmptyUser;
    @SerializedName("SMSNotification") public boolean wantSMSNotification;
    @SerializedName("PushNotification1") public boolean wantPushNotification;
    @SerializedName("PhoneNumber") public String phoneNumber;
    @SerializedName("DiscountLevel") public int discountLevel;
}
