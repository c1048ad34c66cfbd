/*
 * Displays one saved place on a map. onCreate takes the address and coordinates from the launching
 * intent's extras and the map type from the "map" preferences, then asks the map fragment for its
 * map. onMapReady, called later, applies the type and places the marker and camera. The fields
 * carry these values between the two callbacks, so onMapReady relies on onCreate having filled
 * them.
 */
package lanrotix.liveearthmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

// Shows a saved history location on the map.
public class GetHistoryLocation extends AppCompatActivity implements OnMapReadyCallback {

    GoogleMap map;
    SupportMapFragment mySupportMapFragment;
    String maptype, historyaddress;
    double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gethistorylocation);

        // The extras must carry "historyaddress", "latitude" and "longitude"; a missing double
        // reads as 0.
        Bundle b = getIntent().getExtras();
        historyaddress = b.getString("historyaddress");
        latitude = b.getDouble("latitude");
        longitude = b.getDouble("longitude");

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("map", Context.MODE_PRIVATE);
        maptype = sharedPreferences.getString("maptype", "normal");

        mySupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mySupportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (map != null) {
            // Only "hybrid", "satellite" and "terrain" pick other types; "normal", the default
            // when nothing was saved, and any other value give the normal map.
            if (maptype.equals("hybrid")) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else if (maptype.equals("satellite")) {
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (maptype.equals("terrain")) {
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }

            try {
                MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(historyaddress);
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.a));
                map.addMarker(marker);
                // The camera is centred on the place first, and the zoom to level 15 then animates
                // from there; the marker's title is the address.
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                map.animateCamera(CameraUpdateFactory.zoomTo(15));
            } catch (Exception e) {
            }
        }
    }
}
