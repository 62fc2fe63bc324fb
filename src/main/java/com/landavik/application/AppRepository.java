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
}
