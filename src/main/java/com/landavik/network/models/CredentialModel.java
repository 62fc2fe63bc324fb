/*
 * Gson model of token credentials, using camelCase keys unlike the other models; the expiry is
 * kept as the raw string from the JSON.
 */
package com.landavik.network.models;

import com.google.gson.annotations.SerializedName;

public class CredentialModel {
    @SerializedName("tokenType")
    public String tokenType;
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("accessTokenExpiresAt")
    public String expiresAt;
}
