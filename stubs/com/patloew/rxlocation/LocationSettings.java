// Stand-in for com.patloew.rxlocation.LocationSettings (rxlocation 1.0.5), which asks the settings
// API of Google Play services: the answer comes from Android's LocationManager. The settings are
// met when location is on and a provider fits the most demanding request (GPS for high accuracy);
// otherwise the status asks for a resolution that opens the system's location settings.
package com.patloew.rxlocation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Parcel;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class LocationSettings {

    private final RxLocation rxLocation;

    LocationSettings(RxLocation rxLocation) {
        this.rxLocation = rxLocation;
    }

    public Single<LocationSettingsResult> check(LocationSettingsRequest request) {
        return Single.fromCallable(() -> {
            LocationManager manager = (LocationManager) rxLocation.ctx.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsPresent = manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
            boolean networkPresent = manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
            boolean on = manager.isLocationEnabled();
            boolean gpsUsable = on && gpsPresent && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkUsable = on && networkPresent && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            boolean met = true;
            // Only the priorities of the location requests are checked here. The request's BLE
            // need, which the settings API also weighs, has no effect in this stub.
            for (LocationRequest locationRequest : requestsOf(request)) {
                boolean fits = locationRequest.getPriority() == Priority.PRIORITY_HIGH_ACCURACY
                        ? gpsUsable : gpsUsable || networkUsable;
                met &= fits;
            }
            // BLE is always reported as unusable and absent in this stub, whereas the settings API
            // reports the device's real Bluetooth state.
            LocationSettingsStates states = new LocationSettingsStates(gpsUsable, networkUsable, false,
                    gpsPresent, networkPresent, false);
            Status status;
            if (met) {
                status = new Status(LocationSettingsStatusCodes.SUCCESS, null, null);
            } else {
                // Google Play services resolves this with a dialog that turns location on in
                // place. This stub's resolution only opens the system's location settings screen,
                // and the user must change the setting there.
                PendingIntent resolution = PendingIntent.getActivity(rxLocation.ctx, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, resolution);
            }
            return new LocationSettingsResult(status, states);
        });
    }

    /**
     * The request keeps its location requests to itself; they are read back from its parcel
     * (field 1).
     */
    private static List<LocationRequest> requestsOf(LocationSettingsRequest request) {
        Parcel parcel = Parcel.obtain();
        try {
            request.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            int end = SafeParcelReader.validateObjectHeader(parcel);
            List<LocationRequest> requests = new ArrayList<>();
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    requests.addAll(SafeParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR));
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            return requests;
        } finally {
            parcel.recycle();
        }
    }
}
