package com.landavik.application;

import com.landavik.util.StringUtil;

/**
 * What the app signs its API calls with: a social login (username and login token) or a JWT auth
 * token with its refresh token. EMPTY means no user.
 */
public interface UserCredentials {

    /**
     * EMPTY overrides nothing, so every getter returns null and hasTokenExpired returns false.
     */
    UserCredentials EMPTY = new UserCredentials() {
    };

    default String getAuthToken() {
        return null;
    }

    default String getRefreshToken() {
        return null;
    }

    default String getUsername() {
        return null;
    }

    default String getLoginToken() {
        return null;
    }

    default boolean hasAuthToken() {
        return !StringUtil.isEmpty(getAuthToken());
    }

    default boolean hasSocialLoginToken() {
        return !StringUtil.isEmpty(getLoginToken());
    }

    /**
     * False unless an implementation overrides it, so credentials with no expiry are never treated
     * as expired.
     */
    default boolean hasTokenExpired() {
        return false;
    }
}
