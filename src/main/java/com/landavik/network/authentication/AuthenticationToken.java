/*
 * Signs a wrapped request with a bearer token. setCredential builds a copy of that request and
 * replaces any Authorization header with "Bearer <token>", leaving the wrapped request itself
 * unchanged.
 */
package com.landavik.network.authentication;

import com.landavik.application.UserCredentials;

import okhttp3.Request;

public class AuthenticationToken implements AuthenticationMethod {

    public static final String AUTHORIZATION_HEADER_FIELD = "Authorization";
    public static final String BEARER = "Bearer";
    private final Request request;

    public AuthenticationToken(final Request request) {
        this.request = request;
    }

    @Override
    public Request setCredential(final UserCredentials credentials) {
        final Request.Builder signBuilder = request.newBuilder();

        // Removing the header first leaves exactly one Authorization header, even when the request
        // was already signed, as it is when a request is re-signed after a refresh.
        signBuilder.removeHeader(AUTHORIZATION_HEADER_FIELD)
                .addHeader(AUTHORIZATION_HEADER_FIELD, BEARER + " " + credentials.getAuthToken());

        return signBuilder.build();
    }
}
