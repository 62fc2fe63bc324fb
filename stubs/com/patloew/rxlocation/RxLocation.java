// Stand-in for com.patloew.rxlocation.RxLocation (rxlocation 1.0.5), which connects to the fused
// location provider of Google Play services: this one answers from Android's LocationManager (the
// device), which a run sets.
package com.patloew.rxlocation;

import android.content.Context;

public class RxLocation {

    final Context ctx;

    public RxLocation(Context ctx) {
        this.ctx = ctx.getApplicationContext();
    }

    public FusedLocation location() {
        return new FusedLocation(this);
    }

    public LocationSettings settings() {
        return new LocationSettings(this);
    }
}
