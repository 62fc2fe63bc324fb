package com.landavik.application;

import android.content.Context;

import com.landavik.R;
import com.landavik.passengerapps.BuildConfig;

/**
 * Where the app reaches its APIs and how it names itself to them. The base URLs, API key and API
 * version are read from the system properties landavik.clientApiBaseUrl, landavik.coreApiBaseUrl,
 * landavik.clientApiKey and landavik.clientApiVersion, so a run can point the app at another
 * server.
 */
public class AppConfig {

    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private final Context context;
    private final AppRepository appRepository;

    public AppConfig(Context context, AppRepository appRepository) {
        this.context = context;
        this.appRepository = appRepository;
    }

    public String getClientApiBaseUrl() {
        return System.getProperty("landavik.clientApiBaseUrl", DEFAULT_BASE_URL);
    }

    public String getCoreClientApiBaseUrl() {
        return System.getProperty("landavik.coreApiBaseUrl", DEFAULT_BASE_URL);
    }

    public String getClientApiKey() {
        return System.getProperty("landavik.clientApiKey", "landavik");
    }

    public String getClientApiVersion() {
        return System.getProperty("landavik.clientApiVersion", "1");
    }

    public String getAppName() {
        return context.getString(R.string.app_name);
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public String getApplicationId() {
        return BuildConfig.APPLICATION_ID;
    }

    public String getApplicationVersion() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public String getUniqueDeviceId() {
        return appRepository.getUniqueClientId();
    }

    /**
     * Whether the app talks to the production servers: those are only reached over HTTPS, while
     * test and local servers are plain HTTP.
     */
    public boolean useProductionApi() {
        return getClientApiBaseUrl().startsWith("https://");
    }
}
