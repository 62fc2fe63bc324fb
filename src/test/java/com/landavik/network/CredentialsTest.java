/*
 * Checks how ClientApi and UserCredentialProvider work together on tokens. Calls that need a user
 * fail until login installs credentials. An expired access token is replaced before the call goes
 * out. A refresh the server refuses clears the stored credentials.
 */
package com.landavik.network;

import com.landavik.application.BasicCredentials;
import com.landavik.login.InvalidCredentialsException;
import com.landavik.network.UserCredentialProvider.UserCredentialsEvent;

import org.junit.Test;

import io.reactivex.subscribers.TestSubscriber;

import static org.junit.Assert.*;

public class CredentialsTest extends ServerTestBase {

    @Test
    public void loginSignsTheCallsThatNeedAUser() throws Exception {
        await(clientApi.getUser()).assertError(InvalidCredentialsException.class);
        login("demo@landavik.no", "demo1234");
        await(clientApi.getUser()).assertNoErrors();
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheCall() throws Exception {
        // A lifetime of 0 makes the login token expire at once; the lifetime is set back to 3600
        // before the call, so the refreshed token is valid.
        server.setAccessTokenLifetime(0);
        login("demo@landavik.no", "demo1234");
        String expired = graph.credentials().getUserCredentials().getAuthToken();
        server.setAccessTokenLifetime(3600);
        // Events are collected only from this point, and the assertion below expects NEW_TOKEN
        // followed by REFRESH.
        TestSubscriber<UserCredentialsEvent.Type> events = graph.credentials().getUserCredentialsEventStream()
            .map(event -> event.type).test();

        await(clientApi.getUser()).assertNoErrors();
        assertNotEquals(expired, graph.credentials().getUserCredentials().getAuthToken());
        assertFalse(graph.credentials().getUserCredentials().hasTokenExpired());
        events.assertValues(UserCredentialsEvent.Type.NEW_TOKEN, UserCredentialsEvent.Type.REFRESH);
    }

    @Test
    public void failedRefreshSignsOutButLeavesTheOpenRoutesAlone() throws Exception {
        // Installs tokens the server does not know, with an expiry in the past, so the first call
        // that needs a user must try a refresh.
        graph.credentials().setNewCredentials(BasicCredentials.create("stale", "revoked", "2020-01-01T00:00:00Z"));

        // resetPassword needs no user, so it succeeds and leaves the credentials in place; only
        // getUser's failed refresh removes them.
        await(clientApi.resetPassword("demo@landavik.no").toSingleDefault(true)).assertNoErrors();
        assertTrue(graph.credentials().hasUserCredentials());
        await(clientApi.getUser()).assertError(InvalidCredentialsException.class);
        assertFalse(graph.credentials().hasUserCredentials());
    }
}
