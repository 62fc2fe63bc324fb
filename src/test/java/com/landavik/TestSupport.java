package com.landavik;

import com.landavik.stubserver.BackendServer;

/**
 * What the tests and the launcher share: pointing the app's settings (APIs, local analytics) at the
 * backend stand-in on this machine.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Call this before the app is launched. The properties are JVM-wide and nothing here clears
     * them, so each test points them at its own server.
     */
    public static void pointAppAt(BackendServer server) {
        System.setProperty("landavik.clientApiBaseUrl", server.baseUrl());
        System.setProperty("landavik.coreApiBaseUrl", server.baseUrl());
        System.setProperty("landavik.analytics.localhost.url", server.baseUrl() + "track");
    }
}
