package com.landavik.user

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
    var wantSMSNotification: Boolean = false
) {

    /**
     * The user's editable details as PUT user takes them; the one push setting covers every kind
     * of push message.
     */
    fun toUpdateUserRequestModel(): UpdateUserRequestModel = UpdateUserRequestModel().also {
        it.firstName = firstName
        it.lastName = lastName
        it.email = emailAddress
        it.wantSMSNotification = wantSMSNotification
        it.wantPushNotification1 = wantPushNotification
        it.wantPushNotification2 = wantPushNotification
        it.wantPushNotificationFeedback = wantPushNotification
    }
}
