// Stand-in for Google Maps' StreetViewPanorama (a renderer and Google's servers, not served): shows its position
// as text and then, posted, tells the change listener a location there; there is no imagery here, so it has no links.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {

    private final TextView view;
    private OnStreetViewPanoramaChangeListener changeListener;

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    StreetViewPanorama(TextView view) {
        this.view = view;
    }

    /**
     * Reports this exact point; the real one reports the nearest panorama, or null when none.
     */
    public void setPosition(final LatLng position) {
        view.setText("Street View: " + position);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (changeListener != null) {
                    changeListener.onStreetViewPanoramaChange(new StreetViewPanoramaLocation(new StreetViewPanoramaLink[0], position));
                }
            }
        });
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }
}
