/*
 * Rewrites every outgoing API request before it is sent. The scheme, host and port are replaced by
 * those of the configured client API base URL, and the path and existing query are kept. The API
 * key, format and device OS query parameters are appended. A fixed set of headers is then set:
 * user agent, accept type, client version, platform, language, app id, app version and device id.
 */
package com.landavik.network;

import android.os.Build;

import com.landavik.application.AppConfig;
import com.landavik.util.LocaleHelper;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class ApiClientInterceptor implements Interceptor {

    private static final String PARAM_API_KEY = "apikey";
    private static final String PARAM_DEVICE_OS = "deviceos";
    private static final String PARAM_FORMAT = "format";
    private static final String CONTENT_TYPE = "application/json";
    private static final String CONTENT_FORMAT = "json";
    private static final String DEVICE_OS = "android";

    private final AppConfig appConfig;
    private LocaleHelper localeHelper;

    public ApiClientInterceptor(@Nonnull LocaleHelper localeHelper, @Nonnull AppConfig appConfig) {
        this.appConfig = appConfig;
        this.localeHelper = localeHelper;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Only scheme, host and port come from the base URL. Because addQueryParameter appends, a
        // URL that already carries one of these three parameters ends up with it twice.
        HttpUrl clientApiBaseUrl = HttpUrl.parse(appConfig.getClientApiBaseUrl());
        HttpUrl.Builder urlBuilder = request.url()
            .newBuilder()
            .scheme(clientApiBaseUrl.scheme())
            .host(clientApiBaseUrl.host())
            .port(clientApiBaseUrl.port())
            .addQueryParameter(PARAM_API_KEY, appConfig.getClientApiKey())
            .addQueryParameter(PARAM_FORMAT, CONTENT_FORMAT)
            .addQueryParameter(PARAM_DEVICE_OS, DEVICE_OS);

        // A version already set on the request, for example by a per-call header, takes priority
        // over the configured client API version.
        String apiVersionHeader = request.header("API-CLIENT-VERSION");

        // Spaces are removed, and Å, Ä and Ö in either case become plain A or O. For example, an
        // app name "Ål Taxi" becomes "AlTaxi" in the User-Agent.
        String appName = appConfig.getAppName().replace(" ", "")
            .replace("Å", "A").replace("å", "a")
            .replace("Ä", "A").replace("ä", "a")
            .replace("Ö", "O").replace("ö", "o");

        // The result has the form name/versionName (applicationId; Android release), followed by
        // OkHttp's own user agent string.
        String userAgent = String.format("%s/%s (%s; Android %s) %s",
            appName,
            appConfig.getVersionName(),
            appConfig.getApplicationId(),
            Build.VERSION.RELEASE,
            Util.userAgent);

        // header() replaces any value of the same name already on the request, so a caller can
        // override only API-CLIENT-VERSION.
        Request.Builder requestBuilder = request.newBuilder()
            .header("User-Agent", userAgent)
            .header("Accept", CONTENT_TYPE)
            .header("API-CLIENT-VERSION",
                    apiVersionHeader == null ? appConfig.getClientApiVersion() : apiVersionHeader)
            .header("APP-PLATFORM", "android")
            .header("Accept-Language", localeHelper.getLocale())
            .header("APP-CLIENT", appConfig.getApplicationId())
            .header("APP-VERSION", appConfig.getApplicationVersion())
            .header("CO-DEVICEID", appConfig.getUniqueDeviceId());

        // The method and body are carried over unchanged; only the URL is swapped for the
        // rewritten one.
        requestBuilder.method(request.method(), request.body());
        requestBuilder.url(urlBuilder.build());

        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
