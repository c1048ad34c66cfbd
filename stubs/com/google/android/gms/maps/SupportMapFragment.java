// Stand-in for Google Maps' SupportMapFragment (a renderer, not served): a framework Fragment whose view is
// a plain TextView on which its GoogleMap writes what it holds; the map is handed over posted, as the real one answers later.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        map = new GoogleMap(view);
        return view;
    }

    /**
     * Gives null before onCreateView has run; the real one waits until ready.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
