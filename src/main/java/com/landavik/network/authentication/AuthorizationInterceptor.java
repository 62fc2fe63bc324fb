/*
 * Adds user credentials to outgoing OkHttp requests unless the request's method and encoded path
 * match an entry in the skip list. For each request that needs credentials, it asks the provider
 * to refresh them if needed. A null result ends the call with a locally built 401 response. EMPTY
 * credentials let the request through unsigned. Any other credentials pick a signing strategy:
 * social login query parameters take precedence over a bearer header, and NoToken is used when
 * neither token is present.
 */
package com.landavik.network.authentication;

import com.landavik.application.UserCredentials;
import com.landavik.network.UserCredentialProvider;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.annotation.Nonnull;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AuthorizationInterceptor implements Interceptor {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    public static final String USER_TOKEN_REFRESH_FAILED = "User token refresh failed";

    /**
     * Each entry is "METHOD /path", split on a single space. The method part is upper-cased and
     * "*" matches any method. The path must equal the request's encoded path exactly, so query
     * strings are ignored but a trailing slash or a different case does not match.
     */
    private static final String[] SKIP_AUTH_ROUTES = {
            "POST /socialcreatenoauth",
            "GET /clientconfig",
            "GET /exist/user",
            "POST /order-traveler-api/api/jwt/credentials",
            "POST /order-traveler-api/api/jwt/refresh_token",
            "POST /ForgotPassword",
            "POST /sociallogin",
            "POST /user"
    };

    private final UserCredentialProvider userCredentialProvider;

    public AuthorizationInterceptor(final UserCredentialProvider userCredentialProvider) {
        this.userCredentialProvider = userCredentialProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (checkIfAuthCredentialsAreRequired(request)) {
            final UserCredentials credentials = userCredentialProvider.refreshCredentialsIfNeeded();
            // A null result means the refresh failed, and the request never reaches chain.proceed,
            // so it is not sent.
            if (credentials == null) {
                return createTokenRefreshFailedResponse(chain);
            } else if (credentials != UserCredentials.EMPTY) {
                request = findAuthenticationMethod(request, credentials).setCredential(credentials);
            }
        }

        return chain.proceed(request);
    }

    /**
     * Builds a 401 carrying the failure text as both the JSON body and the status message, so
     * callers see an ordinary unauthorized response. OkHttp's builder requires request, protocol,
     * code and message to be set.
     */
    private Response createTokenRefreshFailedResponse(final Chain chain) {
        return new Response.Builder()
                .body(ResponseBody.create(JSON_MEDIA_TYPE, USER_TOKEN_REFRESH_FAILED))
                .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                .protocol(Protocol.HTTP_2)
                .request(chain.request())
                .message(USER_TOKEN_REFRESH_FAILED)
                .build();
    }

    /**
     * Authentication is skipped on certain API's that don't use username or token.
     */
    private boolean checkIfAuthCredentialsAreRequired(final @Nonnull Request request) {
        String currentPath = request.url().encodedPath();
        String currentMethod = request.method();

        for (String skipAuthRoute : SKIP_AUTH_ROUTES) {

            String[] routeMethodPath = skipAuthRoute.split(" ");

            // An entry that does not split into exactly two parts is skipped rather than causing
            // an error.
            if (routeMethodPath.length == 2) {

                String skipAuthRouteMethod = routeMethodPath[0].toUpperCase();

                // Route match?
                if (skipAuthRouteMethod.equals("*") || currentMethod.equals(skipAuthRouteMethod)) {

                    String skipAuthRoutePath = routeMethodPath[1];

                    // Path match? - skip auth header for this route
                    if (currentPath.equals(skipAuthRoutePath)) {
                        // Example: GET /clientconfig matches the "GET /clientconfig" entry,
                        // returns false here, and is sent without credentials.
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private boolean hasAuthToken(final UserCredentials credentials) {
        return (credentials != UserCredentials.EMPTY &&
                !credentials.hasSocialLoginToken() &&
                credentials.hasAuthToken());
    }

    @Nonnull
    private AuthenticationMethod findAuthenticationMethod(final Request request, final UserCredentials credentials) {
        // A social login token wins even when an auth token is also present. hasAuthToken excludes
        // that case again and also rejects EMPTY credentials.
        if (credentials.hasSocialLoginToken()) {
            return new SocialLoginToken(request);
        } else if (hasAuthToken(credentials)) {
            return new AuthenticationToken(request);
        } else {
            return new NoToken(request);
        }
    }

}
