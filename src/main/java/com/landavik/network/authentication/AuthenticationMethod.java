/*
 * Contract for producing a copy of a request that carries the given user credentials.
 */
package com.landavik.network.authentication;

import com.landavik.application.UserCredentials;

import okhttp3.Request;

public interface AuthenticationMethod {
    Request setCredential(UserCredentials credentials);
}
