/*
 * Checks that a client config fetched from the server is stored, so that a new app graph reads the
 * same config back after the server has stopped.
 */
package com.landavik.network;

import com.google.gson.Gson;
import com.landavik.user.ClientConfigEntity;

import org.junit.Test;

import static org.junit.Assert.*;

public class ClientConfigRoundTripTest extends ServerTestBase {

    @Test
    public void fetchedConfigIsWhatTheNextStartReadsFromStorage() throws Exception {
        ClientConfigEntity fetched = result(graph.clientConfigUseCase().fetchClientConfigRemote());
        server.stop();

        ClientConfigEntity stored = newAppGraph().clientConfigUseCase().requireClientConfig();
        // Comparing the Gson JSON compares every serialised field without relying on
        // ClientConfigEntity's equals.
        assertEquals(new Gson().toJson(fetched), new Gson().toJson(stored));
        assertTrue(stored.isViaAddressEnabled());
        assertFalse(stored.getRatingCategories().isEmpty());
        assertFalse(stored.getPassengerOptions().isEmpty());
    }
}
