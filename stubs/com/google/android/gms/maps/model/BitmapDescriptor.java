// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps), whose real
// class wraps a Google Play services object: it holds the bitmap that the stand-in map draws.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image (stand-in only: the map view draws it). */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
