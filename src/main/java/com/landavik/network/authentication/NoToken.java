/*
 * Pass-through strategy: setCredential ignores the credentials and returns the wrapped request
 * unchanged.
 */
package com.landavik.network.authentication;

import com.landavik.application.UserCredentials;

import okhttp3.Request;

public class NoToken implements AuthenticationMethod {

    private final Request request;

    public NoToken(final Request request) {
        this.request = request;
    }

    @Override
    public Request setCredential(final UserCredentials credentials) {
        return request;
    }
}
