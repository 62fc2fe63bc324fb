package com.landavik.application;

import com.landavik.util.StringUtil;

import org.joda.time.DateTime;

/**
 * JWT credentials: the access token, the token that refreshes it, and when the access token
 * expires (ISO 8601, as the core API sends it).
 */
public class BasicCredentials implements UserCredentials {

    private final String authToken;
    private final String refreshToken;
    private final String expiresAt;

    private BasicCredentials(String authToken, String refreshToken, String expiresAt) {
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
    }

    public static BasicCredentials create(String authToken, String refreshToken, String expiresAt) {
        return new BasicCredentials(authToken, refreshToken, expiresAt);
    }

    @Override
    public String getAuthToken() {
        return authToken;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    /**
     * Without a known expiry time the token counts as valid.
     */
    @Override
    public boolean hasTokenExpired() {
        return !StringUtil.isEmpty(expiresAt) && !DateTime.parse(expiresAt).isAfterNow();
    }
}
