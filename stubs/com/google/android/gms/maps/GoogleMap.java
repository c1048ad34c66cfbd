// Stand-in for Google Maps' GoogleMap (a renderer and Google's servers, not served): it keeps the map type,
// markers, camera target and zoom, and writes them as text on the map's view; a tap on that view goes to the
// click listener as the LatLng at that point, worked out from the camera target and zoom (Web Mercator).
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final String[] MAP_TYPE_NAMES = {"none", "normal", "satellite", "terrain", "hybrid"};

    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMapClickListener onMapClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    GoogleMap(TextView view) {
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && onMapClickListener != null) {
                    onMapClickListener.onMapClick(pointAt(event.getX() - v.getWidth() / 2f, event.getY() - v.getHeight() / 2f));
                }
                return true;
            }
        });
        show();
    }

    // the LatLng dx, dy pixels from the camera target, on a world 256 * 2^zoom pixels wide
    private LatLng pointAt(float dx, float dy) {
        double world = 256 * Math.pow(2, zoom);
        double x = (target.longitude + 180) / 360 * world + dx;
        double sin = Math.sin(Math.toRadians(target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world + dy;
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }

    private void show() {
        StringBuilder text = new StringBuilder("Map type: " + MAP_TYPE_NAMES[mapType]);
        text.append("\nCamera: ").append(target).append(" zoom ").append(zoom);
        for (MarkerOptions marker : markers) {
            text.append("\nMarker: ").append(marker.getPosition());
            if (marker.getTitle() != null) {
                text.append(" ").append(marker.getTitle());
            }
        }
        view.setText(text);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        show();
    }

    /**
     * Returns nothing here; the real addMarker returns the Marker it adds.
     */
    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
        show();
    }

    public void clear() {
        markers.clear();
        show();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        show();
    }

    /**
     * Jumps at once here; the real map animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Ignored here; the real one throws SecurityException without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }
}
