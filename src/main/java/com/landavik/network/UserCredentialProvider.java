/*
 * Contract for reading, refreshing, replacing and removing the user's credentials, with streams
 * that report each change as a typed event.
 */
package com.landavik.network;

import com.landavik.application.UserCredentials;

import io.reactivex.Flowable;

public interface UserCredentialProvider {

    UserCredentials getUserCredentials();

    UserCredentials refreshCredentialsIfNeeded();

    Flowable<UserCredentialsEvent> getUserCredentialsEventStream();

    default boolean hasUserCredentials() {
        // Compares by identity with the EMPTY sentinel, so any other instance counts as present.
        return getUserCredentials() != UserCredentials.EMPTY;
    }

    Flowable<UserCredentials> getUserCredentialsStream();

     void removeToken();

     void setNewCredentials(UserCredentials userCredentials);

    class UserCredentialsEvent {

        public final Type type;
        public final UserCredentials userCredentials;

        public UserCredentialsEvent(Type type, UserCredentials userCredentials) {
            this.type = type;
            this.userCredentials = userCredentials;
        }

        /**
         * Kind of change behind an event; the implementation emits REVOKE when a refresh fails.
         */
        public enum Type {
            NEW_TOKEN, REFRESH, REVOKE, REMOVE
        }

    }
}
