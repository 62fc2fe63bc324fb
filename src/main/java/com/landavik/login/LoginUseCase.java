package com.landavik.login;

import com.landavik.application.UserCredentials;
import com.landavik.user.UserEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Signing a user in and out: with email and password, with Facebook or Google, or as an anonymous
 * empty user. Each login stores the new credentials and the user's profile.
 */
public interface LoginUseCase {

    /**
     * The id is read as the given type of id.
     */
    Single<Boolean> userExists(String userId, UserIDType type);

    /**
     * True once the Google user is signed in, created first if the Google account has no user yet.
     */
    Single<Boolean> loginGoogle(String googleAccessCode, String googleUserId);

    /**
     * True once signed in; false when no user is connected to this Facebook account.
     */
    Single<Boolean> loginFacebook(String faceBookAccessToken);

    Single<UserEntity> loginUser(UserCredentials credentials);

    Single<UserEntity> loginUser(String username, String password);

    /**
     * Signs in without credentials, as the anonymous empty user.
     */
    Completable loginEmptyUser();

    Completable resetPassword(String emailAddress);

    Completable logoutUser();

    /**
     * Signs in silently with the Facebook account the device is already signed in with; false when
     * there is none.
     */
    Single<Boolean> expressLoginFacebook();

    /**
     * Creates the user with email and password and emits its profile.
     */
    Single<UserEntity> registerUser(String email, String password, String firstName, String lastName);

    /**
     * Emits credentials for the email and password.
     */
    Single<UserCredentials> getAuthCredentials(String email, String password);
}
