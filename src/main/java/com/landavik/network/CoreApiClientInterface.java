/*
 * Declares three Retrofit calls to the traveler API: getting JWT credentials, creating an empty
 * user and changing the password, each answering with a CredentialModel. The paths are relative to
 * the Retrofit base URL.
 */
package com.landavik.network;

import com.landavik.network.models.CredentialModel;
import com.landavik.network.models.EmptyUserRequestModel;
import com.landavik.network.models.UserAuthCredentials;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Returning Response wraps the reply, so a non-2xx status arrives as a value carrying its code and
 * error body rather than as an error; ApiTransformer's Single fromResponse accepts exactly this
 * shape.
 */
public interface CoreApiClientInterface {

    /**
     * AUTHORIZE USING COREAPI
     */
    @POST("order-traveler-api/api/jwt/credentials")
    Single<Response<CredentialModel>> authenticate(
            @Body UserAuthCredentials userCredentials);

    /**
     * CREATE EMPTY USER
     */
    @POST("order-traveler-api/api/travelers/empty_user")
    Single<Response<CredentialModel>> createEmptyUser(
            @Body EmptyUserRequestModel emptyUserRequestModel);

    /**
     * CHANGE PASSWORD
     */
    @PUT("order-traveler-api/api/travelers/password")
    Single<Response<CredentialModel>> changePassword(
            @Body ChangePasswordRequestModel changePasswordModel);
}
