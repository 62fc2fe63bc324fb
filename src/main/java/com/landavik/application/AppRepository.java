package com.landavik.application;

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
}
