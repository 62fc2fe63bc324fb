/*
 * Body of the change-password PUT in CoreApiClientInterface; Gson writes the four fields under the
 * names given in SerializedName.
 */
package com.landavik.network;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class ChangePasswordRequestModel {

    @SerializedName("currentPassword")
    private String currentPassword;
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("client")
    private String client;
    @SerializedName("clientId")
    private String clientId;

    /**
     * currentPassword is the only argument marked nullable; all fields are set once here and never
     * changed.
     */
    public ChangePasswordRequestModel(@Nullable String currentPassword, String newPassword, String client,
                                      String clientId) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.client = client;
        this.clientId = clientId;
    }

}
