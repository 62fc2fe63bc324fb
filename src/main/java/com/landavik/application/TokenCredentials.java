package com.landavik.application;

import com.google.gson.annotations.SerializedName;

/**
 * Credentials of a social login: the username and the login token the API gave for it.
 */
public class TokenCredentials implements UserCredentials {

    /**
     * These annotations fix the JSON keys, so the fields can be renamed without changing what Gson
     * reads or writes.
     */
    @SerializedName("Username") private final String username;
    @SerializedName("LoginToken") private final String loginToken;

    public TokenCredentials(String username, String loginToken) {
        this.username = username;
        this.loginToken = loginToken;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getLoginToken() {
        return loginToken;
    }
}
