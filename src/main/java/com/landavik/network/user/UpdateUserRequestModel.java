/*
 * Request body for updating a user's profile and notification choices. Every field starts as null,
 * and with Gson's default settings null fields are left out of the JSON, so only the fields that
 * are set are sent.
 */
package com.landavik.network.user;

import com.google.gson.annotations.SerializedName;

public class UpdateUserRequestModel {
    @SerializedName("UnverifiedPhoneNumber")
    public String unverifiedPhoneNumber;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("Email")
    public String email;
    @SerializedName("SMSNotification")
    public Boolean wantSMSNotification;
    @SerializedName("PushNotification1")
    public Boolean wantPushNotification1;
    @SerializedName("PushNotification2")
    public Boolean wantPushNotification2;
    @SerializedName("PushNotificationFeedback")
    public Boolean wantPushNotificationFeedback;
}
