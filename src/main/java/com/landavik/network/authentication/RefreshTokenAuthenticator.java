/*
 * Answers OkHttp authentication challenges by refreshing the user credentials and re-signing the
 * failed request the same way it was signed before. It returns null, so OkHttp hands back the
 * challenge response, in three cases: the response already has a prior response; the request
 * carried neither a Bearer header nor both social login query parameters; or the refresh yields
 * null or EMPTY credentials.
 */
package com.landavik.network.authentication;

import com.landavik.application.UserCredentials;
import com.landavik.network.UserCredentialProvider;

import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class RefreshTokenAuthenticator implements Authenticator {

    /**
     * Maximum retries = 0
     * We don't allow any attempts to retry the refresh token at the moment
     */
    private static final int MAXIMUM_RETRIES = 0;

    private final UserCredentialProvider userCredentialProvider;

    public RefreshTokenAuthenticator(final UserCredentialProvider userCredentialProvider) {
        this.userCredentialProvider = userCredentialProvider;
    }

    @Nullable
    @Override
    public Request authenticate(@Nullable final Route route, final Response response) {

        // With MAXIMUM_RETRIES at 0, a challenge on an already retried request has a count of 1
        // and stops here, so each request is re-signed at most once.
        if (previousResponseCount(response) > MAXIMUM_RETRIES) {
            return null;
        }

        Timber.d("Authenticate challenge on %s, code=%s", route, response.code());

        // 401 Unauthorized! Attempt refreshing token and retry the request with
        // the new token if we have valid Authorization credentials in request
        if (!hasAuthorizationCredentials(response.request())) {
            return null;
        }

        // Fetch and check user credentials
        final UserCredentials credentials = userCredentialProvider.refreshCredentialsIfNeeded();
        if (credentials == null || credentials == UserCredentials.EMPTY) {
            Timber.d("Refresh user credentials failed");
            return null;
        }

        return findAuthenticationMethod(response.request())
                .setCredential(credentials);
    }

    /**
     * Does the request contain any authorization credentials?
     */
    private boolean hasAuthorizationCredentials(final Request request) {
        return hasBearerAuthHeader(request) || hasSocialTokenQueryParams(request);
    }

    private boolean hasBearerAuthHeader(final Request request) {
        String authorizationHeader = request.header(AuthenticationToken.AUTHORIZATION_HEADER_FIELD);
        // A missing or empty header counts as having no bearer credentials. Otherwise only the
        // "Bearer" prefix is checked, not the token value.
        if (StringUtils.isNotEmpty(authorizationHeader)) {
            return authorizationHeader.startsWith(AuthenticationToken.BEARER);
        } else {
            return false;
        }
    }

    private boolean hasSocialTokenQueryParams(final Request request) {
        // Both "u" and "lt" must be present; either one alone does not count as social
        // credentials.
        return request.url().queryParameterNames().containsAll(Arrays.asList(SocialLoginToken.PARAM_USER, SocialLoginToken.PARAM_LOGIN_TOKEN));
    }

    @Nonnull
    private AuthenticationMethod findAuthenticationMethod(final Request request) {
        // This checks in the opposite order to the interceptor, so a request that has both a
        // bearer header and social parameters is re-signed as bearer.
        if (hasBearerAuthHeader(request)) {
            return new AuthenticationToken(request);
        } else if (hasSocialTokenQueryParams(request)) {
            return new SocialLoginToken(request);
        } else {
            return new NoToken(request);
        }
    }

    /**
     * Walks the priorResponse chain. For example, a first challenge gives 0, and a challenge on
     * the retried request gives 1.
     */
    private int previousResponseCount(final Response response) {
        int result = 0;
        Response previousResponse = response.priorResponse();
        while (previousResponse != null) {
            result++;
            previousResponse = previousResponse.priorResponse();
        }
        return result;
    }

}
