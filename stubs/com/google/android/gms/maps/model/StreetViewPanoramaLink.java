// Stand-in for Google Maps' StreetViewPanoramaLink (not served): a link to a neighbouring panorama.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLink {
}
