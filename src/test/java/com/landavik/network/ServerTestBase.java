/*
 * Gives each network test a fresh local backend and a Dagger graph built from the app's own
 * AppModule and NetworkModule. startServer runs before each test: it starts the server, points the
 * app at it and builds the graph. stopServer stops the server afterwards. Every call goes through
 * await, which subscribes on the io scheduler and turns the Robolectric main looper until the call
 * ends. result and login build on await, and handled records which handler method an RxEvent
 * invokes.
 */
package com.landavik.network;

import android.os.Looper;

import com.landavik.LandavikNewApplication;
import com.landavik.TestSupport;
import com.landavik.application.BasicCredentials;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.di.modules.AppModule;
import com.landavik.di.modules.NetworkModule;
import com.landavik.event.RxEvent;
import com.landavik.network.models.CredentialModel;
import com.landavik.network.models.UserAuthCredentials;
import com.landavik.stubserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.BindsInstance;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in on localhost, and the app's own wiring of the network layer pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /**
     * Exposes only the objects the tests use; the Factory binds the Robolectric application
     * instance into the graph.
     */
    @Singleton
    @dagger.Component(modules = {AppModule.class, NetworkModule.class})
    interface Graph {
        ClientApi clientApi();
        ApiClientInterface apiClientInterface();
        UserCredentialProvider credentials();
        ClientConfigUseCase clientConfigUseCase();

        @dagger.Component.Factory
        interface Factory {
            Graph create(@BindsInstance LandavikNewApplication application);
        }
    }

    protected BackendServer server;
    Graph graph;
    ClientApi clientApi;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // Called before the graph is built, so the graph's network objects are created after the
        // app is pointed at this server.
        TestSupport.pointAppAt(server);
        graph = newAppGraph();
        clientApi = graph.clientApi();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each call builds a new graph over the same application; ClientConfigRoundTripTest uses this
     * to read config as a freshly started app would.
     */
    static Graph newAppGraph() {
        return DaggerServerTestBase_Graph.factory().create((LandavikNewApplication) RuntimeEnvironment.getApplication());
    }

    /** Runs the call off the main thread while the main looper turns (the token refresh stores on it). */
    static <T> TestObserver<T> await(Single<T> call) throws InterruptedException {
        TestObserver<T> observer = call.subscribeOn(Schedulers.io()).test();
        // Waits in 10 ms slices and idles the main looper between them, so work the call posts to
        // the main thread, such as storing a refreshed token, can run.
        while (!observer.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    static <T> T result(Single<T> call) throws InterruptedException {
        // Fails the test on an error, otherwise returns the single value the Single emitted.
        return await(call).assertNoErrors().values().get(0);
    }

    /** Signs in as the app's login does: credentials from the core API, installed in the provider. */
    void login(String email, String password) throws InterruptedException {
        // Logs in through the same ClientApi call the tests check, then installs the tokens so
        // later calls are signed.
        CredentialModel token = result(clientApi.getUserAuthCredentials(new UserAuthCredentials(email, password, "test", "test")));
        graph.credentials().setNewCredentials(BasicCredentials.create(token.accessToken, token.refreshToken, token.expiresAt));
    }

    /** The handler method an event calls, and its argument. */
    static <H> Object[] handled(RxEvent<H> event, Class<H> handlerType) {
        // call[0] gets the invoked method's name and call[1] its first argument, or null for a
        // method with no arguments; both stay null if the event invokes nothing.
        Object[] call = new Object[2];
        // A dynamic proxy implements the handler interface, so whichever method the event invokes
        // is recorded without a real handler; every method returns null.
        event.accept(handlerType.cast(Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[]{handlerType},
            (proxy, method, args) -> {
                call[0] = method.getName();
                call[1] = args == null ? null : args[0];
                return null;
            })));
        return call;
    }
}
