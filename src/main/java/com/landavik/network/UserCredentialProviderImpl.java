/*
 * Keeps the user's credentials in AppRepository and broadcasts every change through one
 * BehaviorProcessor. All writes go through updateCredentials, which stores first and then emits,
 * so subscribers see the repository already updated. refreshCredentialsIfNeeded is the entry point
 * for token refresh. For non-social credentials with an expired token and a refresh token, it
 * calls the auth client synchronously, saves the new tokens and emits REFRESH; on failure it
 * clears the credentials and emits REVOKE.
 */
package com.landavik.network;

import com.landavik.application.AppRepository;
import com.landavik.application.UserCredentials;
import com.landavik.network.models.CredentialModel;
import com.landavik.util.StringUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;

public class UserCredentialProviderImpl implements UserCredentialProvider {

    private final AppRepository appRepository;
    private final CoreAuthClientInterface coreAuthClientInterface;
    private final ApiTransformer apiTransformer;

    private final static CredentialModel EMPTY_CREDENTIAL_MODEL = new CredentialModel();

    /**
     * Replays the latest event to new subscribers, so late subscribers still learn the current
     * credentials.
     */
    private final BehaviorProcessor<UserCredentialsEvent> credentialEventsSubject = BehaviorProcessor.create();

    public UserCredentialProviderImpl(AppRepository appRepository,
            CoreAuthClientInterface coreAuthClientInterface,
            ApiTransformer apiTransformer) {
        this.appRepository = appRepository;
        this.coreAuthClientInterface = coreAuthClientInterface;
        this.apiTransformer = apiTransformer;

        // On creation time, check if we have previous token stored and emit a NEW_TOKEN event
        // in case we have already a user in there.
        UserCredentials credentials = appRepository.getUserCredentials();
        // Announces stored credentials so subscribers start from the current user; nothing is
        // emitted when none are stored.
        if (credentials != UserCredentials.EMPTY) {
            updateCredentials(UserCredentialsEvent.Type.NEW_TOKEN, credentials);
        }
    }

    private UserCredentials refreshUserCredentials() {
        final String refreshToken = this.appRepository.getUserCredentials().getRefreshToken();
        // With no refresh token there is nothing to send, so EMPTY is returned without a network
        // call.
        if (StringUtil.isEmpty(refreshToken)) {
            return UserCredentials.EMPTY;
        } else {
            updateAuthToken(refreshToken);
            // Re-read after the call because updateAuthToken saved new tokens, or stored EMPTY on
            // failure, in the repository.
            final UserCredentials credentials = this.appRepository.getUserCredentials();
            if (credentials != UserCredentials.EMPTY) {
                updateCredentials(UserCredentialsEvent.Type.REFRESH, credentials);
            }
            return credentials;
        }
    }

    @Override
    public UserCredentials getUserCredentials() {
        return appRepository.getUserCredentials();
    }

    @Override
    public synchronized UserCredentials refreshCredentialsIfNeeded() {
        UserCredentials credentials = getUserCredentials();
        // Empty or social-login credentials are returned as they are, with no expiry check.
        if (!isJWTFlow(credentials)) {
            return credentials;
        }
        if (credentials.hasTokenExpired()) {
            UserCredentials userCredentials = refreshUserCredentials();
            // Null rather than EMPTY signals a failed refresh to the caller.
            return userCredentials != UserCredentials.EMPTY ? userCredentials : null;
        } else {
            return credentials;
        }
    }

    @Override
    public Flowable<UserCredentialsEvent> getUserCredentialsEventStream() {
        return credentialEventsSubject;
    }

    @Override
    public Flowable<UserCredentials> getUserCredentialsStream() {
        // Derived from the same processor, so it also replays the latest credentials, including
        // EMPTY after removal or revocation.
        return credentialEventsSubject.map(userCredentialsEvent -> userCredentialsEvent.userCredentials);
    }

    private void updateCredentials(UserCredentialsEvent.Type type, UserCredentials credentials) {
        appRepository.updateUserCredentials(credentials);
        credentialEventsSubject.onNext(new UserCredentialsEvent(type, credentials));
    }

    @Override
    public void removeToken() {
        updateCredentials(UserCredentialsEvent.Type.REMOVE, UserCredentials.EMPTY);
    }

    @Override
    public void setNewCredentials(UserCredentials userCredentials) {
        updateCredentials(UserCredentialsEvent.Type.NEW_TOKEN, userCredentials);
    }

    private boolean isJWTFlow(UserCredentials credentials) {
        return credentials != UserCredentials.EMPTY && !credentials.hasSocialLoginToken();
    }

    private CredentialModel updateAuthToken(String refreshToken) {
        final RefreshTokenModel refreshTokenModel = new RefreshTokenModel(refreshToken);
        // Blocks until the single refresh attempt finishes; retry(0) adds no retries, so any error
        // goes straight to onErrorReturn.
        return coreAuthClientInterface.refreshToken(refreshTokenModel)
                .retry(0)
                .compose(apiTransformer::fromResponse)
                .map(apiResponse -> {
                    if (apiResponse.isSuccessful()) {
                        return apiResponse.getResult();
                    } else {
                        // Throwing turns an unsuccessful API response into the same error path as
                        // a network failure.
                        throw new RuntimeException(apiResponse.getErrorType().name());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(credentialModel -> {
                    appRepository.refreshUserAuthTokens(credentialModel);
                    return credentialModel;
                })
                .onErrorReturn(throwable -> {//we have a problem with this token, remove it so the user can log in again and get a valid token
                    appRepository.removeUserCredentials();
                    updateCredentials(UserCredentialsEvent.Type.REVOKE, UserCredentials.EMPTY);
                    // Returned only so the chain completes; callers learn of the failure from the
                    // repository, not from this value.
                    return EMPTY_CREDENTIAL_MODEL;
                })
                .blockingGet();
    }
}
