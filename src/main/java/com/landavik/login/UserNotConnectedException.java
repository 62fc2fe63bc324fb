package com.landavik.login;

/**
 * A social login whose account is not connected to a user yet; it keeps the provider token so the
 * user can be created with it.
 */
public class UserNotConnectedException extends RuntimeException {

    private final String token;

    /**
     * No message. The token is kept for creating the user.
     */
    public UserNotConnectedException(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
