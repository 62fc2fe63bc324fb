// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps),
// which needs Google Play services to be initialized: descriptors hold a copy of the bitmap, as the
// real factory copies it too.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image.copy(Bitmap.Config.ARGB_8888, false));
    }
}
