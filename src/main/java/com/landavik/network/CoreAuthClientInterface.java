/*
 * Declares the Retrofit call that exchanges a RefreshTokenModel for a new CredentialModel.
 */
package com.landavik.network;

import com.landavik.network.models.CredentialModel;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Like CoreApiClientInterface, it returns the raw Response so error statuses stay readable.
 */
public interface CoreAuthClientInterface {

    /**
     * REFRESH AUTH TOKEN
     */
    @POST("order-traveler-api/api/jwt/refresh_token")
    Single<Response<CredentialModel>> refreshToken(
            @Body RefreshTokenModel refreshTokenModel);

}
