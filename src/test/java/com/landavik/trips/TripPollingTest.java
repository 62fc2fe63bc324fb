/*
 * Tests TripUseCase.monitorBookingUntilInactive, which fetches a booking again and again until its
 * status is no longer active, and stopMonitoringBooking, which ends that loop. tripUseCase builds
 * the use case on a ClientApi proxy that counts each getBooking call and answers it with the next
 * status from a deque, plus a BookingRepository proxy whose every call completes at once. Each
 * test replaces RxJava's computation scheduler with the TestScheduler clock before subscribing, so
 * polling moves only when the test advances virtual time. reset() restores RxJava's default
 * schedulers after each test.
 */
package com.landavik.trips;

import com.landavik.booking.BookingTrip;
import com.landavik.booking.repository.BookingRepository;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.network.ClientApi;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

/** The booked trip's polling (GET booking/{id} every 5 s) ends once the trip is no longer active. */
public class TripPollingTest {

    private final TestScheduler clock = new TestScheduler();
    /**
     * Shared with the proxy handler; each getBooking call adds one.
     */
    private int fetches;

    @After
    public void reset() {
        // Without this the TestScheduler would stay as RxJava's computation scheduler for later
        // tests.
        RxJavaPlugins.reset();
    }

    /** A ClientApi that answers GET booking/{id} with the next status, and a store that keeps nothing. */
    private TripUseCase tripUseCase(Deque<TripStatus> statuses) {
        ClientApi api = (ClientApi) Proxy.newProxyInstance(ClientApi.class.getClassLoader(), new Class<?>[]{ClientApi.class},
                (proxy, method, args) -> {
                    // Any other ClientApi call throws, so the test fails if the use case asks for
                    // more than the booking.
                    if (!method.getName().equals("getBooking")) throw new UnsupportedOperationException(method.getName());
                    fetches++;
                    // Statuses are taken while more than one is left, and the last is then
                    // repeated: SearchingForCar, Underway, then Completed on the third fetch and
                    // every one after.
                    return Single.just(BookingTrip.builder().setId((TripId) args[0]).setStatus(statuses.size() > 1 ? statuses.poll() : statuses.peek()).build());
                });
        BookingRepository store = (BookingRepository) Proxy.newProxyInstance(BookingRepository.class.getClassLoader(), new Class<?>[]{BookingRepository.class},
                (proxy, method, args) -> Completable.complete());
        return new TripUseCase(api, store);
    }

    @Test
    public void pollingEndsWhenTheTripIsNoLongerActive() {
        // The scheduler must be replaced before the use case is built and subscribed, or polling
        // would run on real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        TripUseCase trips = tripUseCase(new ArrayDeque<>(List.of(TripStatus.SearchingForCar, TripStatus.Underway, TripStatus.Completed)));

        TestObserver<Void> polling = trips.monitorBookingUntilInactive(TripId.create("5001"), 5000).test();
        // At 4999 ms only the immediate fetch has run; the second is due at 5000 ms.
        clock.advanceTimeBy(4999, TimeUnit.MILLISECONDS);
        assertEquals("one fetch at once", 1, fetches);
        polling.assertNotComplete();
        // This reaches 15000 ms, with fetches at 0, 5000 and 10000 ms; the third returns Completed
        // and ends polling.
        clock.advanceTimeBy(10001, TimeUnit.MILLISECONDS);
        assertEquals("then one every 5 s until Completed", 3, fetches);
        polling.assertComplete();
        // A further minute of virtual time proves nothing is still scheduled after completion.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals("no fetch after the trip ended", 3, fetches);
    }

    @Test
    public void pollingEndsWhenStopped() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // A single Underway status is repeated on every fetch, so only stopping can end this poll.
        TripUseCase trips = tripUseCase(new ArrayDeque<>(List.of(TripStatus.Underway)));
        TripId id = TripId.create("5001");

        TestObserver<Void> polling = trips.monitorBookingUntilInactive(id, 5000).test();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        trips.stopMonitoringBooking(id);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // Fetches at 0 and 5000 ms make two; stopping at 5 s prevents every later one, and the
        // stream completes rather than failing.
        assertEquals(2, fetches);
        polling.assertComplete();
    }
}
