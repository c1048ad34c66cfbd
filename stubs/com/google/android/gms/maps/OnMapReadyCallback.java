// Stand-in for Google Maps' OnMapReadyCallback (not served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
