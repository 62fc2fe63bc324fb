/*
 * Turns Retrofit replies and transport failures into ApiResponse values or typed exceptions for
 * RxJava streams. Both stream overloads of fromResponse first replace any upstream error with a
 * NetworkError through handleNetworkException. They then convert each Response with the
 * single-response fromResponse, which sorts non-2xx replies by status code, Warning header and
 * error body. A last step throws on unauthorised replies, so a caller gets a successful
 * ApiResponse, a failed one for other statuses, or an error. The injected Gson is used only by
 * fromJson.
 */
package com.landavik.network;

import com.landavik.error.NetworkError;
import com.landavik.login.InvalidCredentialsException;
import com.landavik.login.InvalidUsernameException;
import com.landavik.util.StringUtil;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class ApiTransformer {

    private final Gson gson;

    @Inject
    public ApiTransformer(Gson gson) {
        this.gson = gson;
    }

    /**
     * Parses a raw JSON string with the injected Gson; malformed input surfaces as Gson's own
     * exception, not as a NetworkError.
     */
    public <A> A fromJson(String json, Class<A> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Name of the response header that getWarningType reads to refine a failed reply.
     */
    private static final String WARNING_HEADER = "Warning";

    /**
     * Maps a transport failure to a NetworkError kind. A SocketTimeoutException is itself an
     * IOException, so it must be tested before the broad IOException check or it would be reported
     * as NoNetwork instead of Timeout.
     */
    private <A> Flowable<Response<A>> handleNetworkException(Throwable throwable) {
        Timber.d(throwable, "exception encountered from network");
        if (throwable instanceof SocketTimeoutException) {
            return Flowable.error(new NetworkError(NetworkError.Type.Timeout));
        }

        if (throwable instanceof SocketException) {
            return Flowable.error(new NetworkError(NetworkError.Type.NoNetwork));
        }

        if (throwable instanceof IOException) {
            return Flowable.error(new NetworkError(NetworkError.Type.NoNetwork));
        }

        // Anything that is not an IOException, such as a runtime exception from upstream, is
        // reported as ServerFail.
        return Flowable.error(new NetworkError(NetworkError.Type.ServerFail));
    }

    <A> Flowable<ApiResponse<A>> fromResponse(Flowable<Response<A>> flowable) {
        // The error is remapped before the map stages, so a NetworkError skips both conversions
        // and reaches the subscriber unchanged.
        return flowable.onErrorResumeNext(
                (Throwable t) -> handleNetworkException(t)
        ).map(this::fromResponse)
         .map(apiResponse -> handleUnauthorisedException(apiResponse));
    }

    /**
     * An exception thrown here inside map ends the stream with that error instead of emitting the
     * reply. Example: a 401 whose Warning header resolves to ErrorInvalidUsername becomes
     * InvalidUsernameException, while a 401 with no Warning header becomes
     * InvalidCredentialsException.
     */
    private <A> ApiResponse<A> handleUnauthorisedException(ApiResponse<A> apiResponse) {
        if (!apiResponse.isSuccessful()) {
            if (apiResponse.getErrorType() == ApiError.ErrorType.ErrorUnauthorized) {
                if (apiResponse.getWarningType() == ApiError.WarningType.ErrorInvalidUsername) {
                    throw new InvalidUsernameException();
                } else {
                    throw new InvalidCredentialsException();
                }
            }
        }
        // Successful replies, and failures with any status other than 401, pass through unchanged.
        return apiResponse;
    }

    <A> Single<ApiResponse<A>> fromResponse(Single<Response<A>> single) {
        // firstOrError turns the error-only Flowable into a Single that fails with the same
        // NetworkError.
        return single.onErrorResumeNext(
                t -> this.<A>handleNetworkException(t).firstOrError()
        ).map(this::fromResponse)
         .map(apiResponse -> handleUnauthorisedException(apiResponse));
    }


    <A> ApiResponse<A> fromResponse(Response<A> response) {
        // isSuccessful covers status codes 200 to 299; the converted body is handed on as
        // received.
        if (response.isSuccessful()) {
            return ApiResponse.successful(response.body());
        } else {
            ApiError.ErrorType errorType = getErrorType(response);
            ApiError.WarningType warningType = getWarningType(response);
            // Reading the error body consumes and closes it, so this is the only place it is read.
            String errorBody = getErrorBodyIfAny(response);

            return ApiResponse.failed(errorBody, errorType, warningType);
        }
    }

    @Nullable
    private static <A> String getErrorBodyIfAny(Response<A> response) {
        String errorBody = null;
        // try-with-resources closes the error body even when string() fails; an IOException while
        // reading is swallowed and the result stays null, just as when there is no error body.
        try (ResponseBody responseBody = response.errorBody()) {
            if (responseBody != null) {
                errorBody = responseBody.string();
            }
        } catch (IOException ignored) {
        }
        return errorBody;
    }

    @Nullable
    private <A> ApiError.WarningType getWarningType(Response<A> response) {
        // OkHttp's headers().get returns null when the header is absent; that case, and any value
        // StringUtil.isEmpty accepts, gives no warning type.
        String warningHeader = response.headers().get(WARNING_HEADER);
        if (StringUtil.isEmpty(warningHeader)) {
            return null;
        } else {
            return ApiError.WarningType.getByName(warningHeader);
        }
    }

    @Nonnull
    private <A> ApiError.ErrorType getErrorType(Response<A> response) {
        final int code = response.code();
        // Only the six listed 4xx codes get their own type; every other unsuccessful code, for
        // example 500 or 429, falls to ErrorGeneric. Of these, only 401 makes
        // handleUnauthorisedException throw.
        switch (code) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return ApiError.ErrorType.ErrorBadRequest;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return ApiError.ErrorType.ErrorUnauthorized;
            case HttpURLConnection.HTTP_FORBIDDEN:
                return ApiError.ErrorType.ErrorForbidden;
            case HttpURLConnection.HTTP_NOT_FOUND:
                return ApiError.ErrorType.ErrorNotFound;
            case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                return ApiError.ErrorType.ErrorNotAcceptable;
            case HttpURLConnection.HTTP_CONFLICT:
                return ApiError.ErrorType.ErrorConflict;
            default:
                return ApiError.ErrorType.ErrorGeneric;
        }
    }

}
