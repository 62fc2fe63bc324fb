// Stand-in for com.patloew.rxlocation.FusedLocation (rxlocation 1.0.5), which asks the fused
// location provider of Google Play services: positions come from Android's LocationManager, from
// the GPS provider for a high-accuracy request and from any enabled provider otherwise. The last
// known position is sent first, then each update, until the subscription ends.
package com.patloew.rxlocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FusedLocation {

    private final RxLocation rxLocation;

    FusedLocation(RxLocation rxLocation) {
        this.rxLocation = rxLocation;
    }

    @SuppressLint("MissingPermission")
    public Observable<Location> updates(LocationRequest request) {
        return Observable.<Location>create(emitter -> {
            LocationManager manager = (LocationManager) rxLocation.ctx.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = providersFor(manager, request.getPriority());
            if (providers.isEmpty()) {
                // The fused provider raises no error when location is off (updates simply don't
                // arrive), but this stub fails the stream at once when neither GPS nor network is
                // enabled.
                emitter.onError(new IllegalStateException("No location provider enabled"));
                return;
            }
            LocationListener listener = emitter::onNext;
            Location lastKnown = null;
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
                // Only the request's interval is passed on, with a minimum distance of 0. The
                // fused provider also applies the request's smallest displacement, update count
                // and expiration, which this stub ignores.
                manager.requestLocationUpdates(provider, request.getIntervalMillis(), 0, listener, Looper.getMainLooper());
            }
            emitter.setCancellable(() -> manager.removeUpdates(listener));
            if (lastKnown != null) {
                emitter.onNext(lastKnown);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Flowable<Location> updates(LocationRequest request, BackpressureStrategy backpressureStrategy) {
        return updates(request).toFlowable(backpressureStrategy);
    }

    static List<String> providersFor(LocationManager manager, int priority) {
        List<String> providers = new ArrayList<>();
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (priority != Priority.PRIORITY_HIGH_ACCURACY && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }
}
