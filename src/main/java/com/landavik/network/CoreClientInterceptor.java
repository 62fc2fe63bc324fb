/*
 * Rewrites each outgoing OkHttp request so it goes to the host named in AppConfig's core client
 * base URL. The configured URL is parsed on every call. Only its scheme, host and port replace the
 * request's; the path, query, method and body pass through unchanged before the rebuilt request
 * continues down the chain.
 */
package com.landavik.network;

import com.landavik.application.AppConfig;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CoreClientInterceptor implements Interceptor {

    private final AppConfig appConfig;

    public CoreClientInterceptor(@Nonnull AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl.Builder newUrlBuilder = request.url().newBuilder();

        //apply modification to target url
        HttpUrl targetUrl = HttpUrl.parse(appConfig.getCoreClientApiBaseUrl());
        newUrlBuilder
                .scheme(targetUrl.scheme())
                .host(targetUrl.host())
                .port(targetUrl.port());

        Request.Builder newRequestBuilder = request.newBuilder();
        newRequestBuilder.method(request.method(), request.body());

        newRequestBuilder.url(newUrlBuilder.build());
        return chain.proceed(newRequestBuilder.build());
    }

}
