// Stand-in for Google Maps' StreetViewPanoramaLocation (not served): where the panorama stands and its links.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {

    public final StreetViewPanoramaLink[] links;
    public final LatLng position;

    public StreetViewPanoramaLocation(StreetViewPanoramaLink[] links, LatLng position) {
        this.links = links;
        this.position = position;
    }
}
