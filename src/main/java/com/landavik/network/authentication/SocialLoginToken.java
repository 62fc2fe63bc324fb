/*
 * Signs a request with social login credentials by rewriting its URL query. Every existing "u" and
 * "lt" parameter is removed, and then the username and login token are appended. The result is a
 * new request, and the wrapped one is left unchanged.
 */
package com.landavik.network.authentication;

import com.landavik.application.UserCredentials;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class SocialLoginToken implements AuthenticationMethod {

    public static final String PARAM_USER = "u";
    public static final String PARAM_LOGIN_TOKEN = "lt";
    private final Request request;

    public SocialLoginToken(final Request request) {
        this.request = request;
    }

    @Override
    public Request setCredential(final UserCredentials credentials) {
        final HttpUrl.Builder builder = request.url().newBuilder();

        // Removing before appending keeps a single pair of values when an already signed request
        // is re-signed after a refresh, instead of piling up duplicates.
        removePreviousQueryParams(builder);
        appendUpdatedCredentials(credentials, builder);

        return request.newBuilder().url(builder.build()).build();
    }

    private void removePreviousQueryParams(final HttpUrl.Builder builder) {
        builder.removeAllQueryParameters(PARAM_USER).removeAllQueryParameters(PARAM_LOGIN_TOKEN);
    }

    private void appendUpdatedCredentials(final UserCredentials credentials, final HttpUrl.Builder builder) {
        builder.addQueryParameter(PARAM_USER, credentials.getUsername())
                .addQueryParameter(PARAM_LOGIN_TOKEN, credentials.getLoginToken());
    }
}
