// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps), whose real class wraps
// a Google Play services delegate: here an update computes the camera position it leads to from
// the map's current camera, size and padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Target {
        CameraPosition from(GoogleMap map);
    }

    private final Target target;

    CameraUpdate(Target target) {
        this.target = target;
    }

    CameraPosition resolve(GoogleMap map) {
        return target.from(map);
    }
}
