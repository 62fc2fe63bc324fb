package com.landavik.application;

import org.joda.time.DateTime;

import javax.annotation.Nullable;

import com.landavik.network.models.CredentialModel;

/**
 * Settings and state the app keeps between runs.
 */
public interface AppRepository {

    /**
     * The stored credentials, or UserCredentials.EMPTY when there are none.
     */
    UserCredentials getUserCredentials();

    void updateUserCredentials(UserCredentials userCredentials);

    /**
     * Stores the tokens of a refresh as the current JWT credentials.
     */
    void refreshUserAuthTokens(CredentialModel credentialModel);

    void removeUserCredentials();

    /**
     * An id made once for this installation and kept from then on.
     */
    String getUniqueClientId();
    /**
     * Whether a user has ever been logged in on this installation.
     */
    boolean hasBeenLoggedIn();

    void setHasBeenLoggedIn();

    /**
     * The id of the stored user, or -1 when there is none.
     */
    int getRegisteredUserId();

    void setRegisteredUserId(int userId);

    boolean hasSeenPickupTutorial();

    void setHasSeenPickupTutorial();


    // region Booking screen

    /**
     * Whether the app has asked for the location permission before.
     */
    boolean isFirstLocationPermissionRequested();

    void setFirstLocationPermissionRequested();

    /**
     * Whether the user refused the location settings dialog the last time it was offered.
     */
    boolean hasShownLocationsSettingsResolution();

    void setShownLocationsSettingsResolution(boolean shown);

    /**
     * When the booking screen last went to the background (System.currentTimeMillis()), or -1 if
     * it has not.
     */
    long getBookingFlowEnteredBackgroundTimestamp();

    void setBookingFlowEnteredBackgroundTimestamp(long timestamp);

    /**
     * The happy-hour campaign last shown, and when, or null.
     */
    @Nullable
    String getLastShownCampaignId();

    @Nullable
    DateTime getLastShownCampaignDate();

    void setLastShownCampaign(String campaignId, DateTime date);

    // endregion
}
