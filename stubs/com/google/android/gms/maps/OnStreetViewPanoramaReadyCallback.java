// Stand-in for Google Maps' OnStreetViewPanoramaReadyCallback (not served).
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
