// Stand-in for Firebase Performance's com.google.firebase.perf.network.FirebasePerfUrlConnection
// (not served): keeps the address of each connection it is asked to watch and hands the
// connection back unchanged.
package com.google.firebase.perf.network;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebasePerfUrlConnection {

    private static final List<String> instrumentedUrls = Collections.synchronizedList(new ArrayList<>());

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        if (connection instanceof URLConnection) {
            instrumentedUrls.add(((URLConnection) connection).getURL().toString());
        }
        return connection;
    }

    /** The addresses of the connections watched so far, oldest first. */
    public static List<String> getInstrumentedUrls() {
        synchronized (instrumentedUrls) {
            return new ArrayList<>(instrumentedUrls);
        }
    }
}
