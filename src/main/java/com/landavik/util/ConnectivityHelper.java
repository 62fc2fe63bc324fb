/*
 * Reports whether the device can reach a network, as a one-off check or as an RxJava stream
 * following the default network. statusStream emits currentStatus once, then updates from system
 * network callbacks, and unregisters them when the subscriber disposes.
 */
package com.landavik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import io.reactivex.Observable;

/**
 * Whether the device has a network connection, now and as it changes.
 */
public final class ConnectivityHelper {

    public enum ConnectivityStatus {
        AVAILABLE,
        UNAVAILABLE
    }

    private ConnectivityHelper() {
    }

    public static ConnectivityStatus currentStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        // && binds tighter than ||, so the device counts as connected if the active network has
        // the internet capability, or else if the older NetworkInfo API says it is connected.
        boolean connected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                || manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();
        return connected ? ConnectivityStatus.AVAILABLE : ConnectivityStatus.UNAVAILABLE;
    }

    /**
     * The current status, then each change, until disposed.
     */
    public static Observable<ConnectivityStatus> statusStream(Context context) {
        // The application context is kept so that a long-lived subscription holds no screen.
        Context appContext = context.getApplicationContext();
        return Observable.<ConnectivityStatus>create(emitter -> {
            ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    emitter.onNext(ConnectivityStatus.AVAILABLE);
                }

                @Override
                public void onLost(Network network) {
                    // Losing one network can leave another in use, so the status is checked again
                    // instead of assuming UNAVAILABLE.
                    emitter.onNext(currentStatus(appContext));
                }
            };
            // This is emitted before registering, and the callback may at once report the same
            // network; distinctUntilChanged drops that repeated AVAILABLE.
            emitter.onNext(currentStatus(appContext));
            manager.registerDefaultNetworkCallback(callback);
            emitter.setCancellable(() -> manager.unregisterNetworkCallback(callback));
        }).distinctUntilChanged();
    }
}
