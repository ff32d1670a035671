// Stand-in for Google Maps (play-services-maps), which draws only through the Google Play
// services app: see the README.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * The stand-in draws no tiles, so the zoom is not kept.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
