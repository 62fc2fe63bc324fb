/*
 * Request body carrying the refresh token for the token refresh call.
 */
package com.landavik.network;

public class RefreshTokenModel {

    String refreshToken;

    public RefreshTokenModel(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
