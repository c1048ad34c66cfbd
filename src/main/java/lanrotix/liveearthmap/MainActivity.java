/*
 * Shows a map fragment and a Street View panorama fragment that both follow one shared latitude
 * and longitude pair, which starts at a fixed default point. onCreate reads the saved map type and
 * asks both fragments for their views asynchronously. onMapReady styles the map, places a marker
 * and zooms in, and onStreetViewPanoramaReady moves the panorama to the current point. A map tap
 * or a place picked in the autocomplete screen rewrites the pair, replaces the marker and requests
 * the panorama again, so its ready callback runs at the new point. An interstitial ad is loaded at
 * startup and scheduled to show three seconds later.
 */
package lanrotix.liveearthmap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class MainActivity extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback,OnMapReadyCallback,LocationListener {

    StreetViewPanorama streetView;
    private int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    StreetViewPanoramaFragment streetViewFragment;
    /**
     * Starting point for both views until the user taps the map or picks a place; every later
     * update overwrites these two fields, and the panorama reads them each time it becomes ready.
     */
    double latitude=48.858093, longitude=2.294694;
    GoogleMap map;
    SupportMapFragment mySupportMapFragment;
    /**
     * Set once in onCreate from preferences and read in onMapReady, so a change saved while this
     * activity is open takes effect only when it is created again.
     */
    String maptype;
    private InterstitialAd mInterstitialAdMob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        // Reads the key "maptype" from the private "map" preferences file and falls back to
        // "normal" when nothing has been saved.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("map", Context.MODE_PRIVATE);
        maptype = sharedPreferences.getString("maptype", "normal");

        streetViewFragment =
                (StreetViewPanoramaFragment) getFragmentManager()
                        .findFragmentById(R.id.g_map_street);

        // Both requests return at once; the panorama and the map can only be used inside their
        // ready callbacks.
        streetViewFragment.getStreetViewPanoramaAsync(this);
        mySupportMapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mySupportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map=googleMap;
        // The my-location layer is turned on only when fine or coarse access is already held; if
        // both are missing the user is asked instead and the layer stays off for this map.
        if((ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED)){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                requestPermissions(new String[]{
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);

            }

        }else{

            map.setMyLocationEnabled(true);
        }

        if (map != null) {
            // Maps the saved string to a map type; any value other than the four known names, for
            // example "roadmap", falls back to normal.
            if (maptype.equals("normal")){
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            }else if (maptype.equals("hybrid")){
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            }else if (maptype.equals("satellite")){
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

            }else if (maptype.equals("terrain")){
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

            }else {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }

            // A failure while adding the marker or moving the camera is swallowed, which leaves
            // the map without its marker but still clickable, because the click listener is set
            // after this block.
            try {
                MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.a));
                map.addMarker(marker);
                // Centers on the point at once, then animates the zoom to level 15 around it.
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                map.animateCamera(CameraUpdateFactory.zoomTo(15));
            } catch (Exception e) {

            }
            map.setOnMapClickListener(new MapClickListener());
        }
    }

    class MapClickListener implements GoogleMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng point) {
            try {
                MarkerOptions marker = new MarkerOptions().position(new LatLng(point.latitude, point.longitude)).title("");
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.a));
                // Clearing first keeps a single marker on the map, so each tap replaces the one
                // before.
                map.clear();
                map.addMarker(marker);

                // The coordinates are stored before the panorama request so that
                // onStreetViewPanoramaReady moves the view to the tapped point.
                latitude = point.latitude;
                longitude = point.longitude;

                streetViewFragment.getStreetViewPanoramaAsync(MainActivity.this);
            }catch (Exception e){

            }
        }
    }

    /**
     * Location fixes are ignored here; the three provider callbacks below only write a debug log
     * under the tag "Latitude".
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("Latitude", "status");
    }
    @Override
    public void onProviderEnabled(String provider) {
        Log.d("Latitude", "enable");

    }
    @Override
    public void onProviderDisabled(String provider) {
        Log.d("Latitude", "disable");
    }

    /**
     * Opens the full-screen place search, whose answer returns to onActivityResult under request
     * code 1; if Play Services is missing or needs repair, the exception is swallowed and nothing
     * opens.
     */
    public void clickSearch(View view) {
        try {
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // A chosen place gets the same treatment as a map tap, plus a camera move and a zoom
            // to 15; a cancelled search leaves everything unchanged.
            if (resultCode == RESULT_OK) {
                try {
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    latitude = place.getLatLng().latitude;
                    longitude = place.getLatLng().longitude;

                    MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.a));
                    map.clear();
                    map.addMarker(marker);
                    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                    map.animateCamera(CameraUpdateFactory.zoomTo(15));

                    streetViewFragment.getStreetViewPanoramaAsync(this);
                } catch (Exception e) {
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(this, data);
            }
        }
    }

    /**
     * Stays quiet when the new panorama location and its links list are both present; a null
     * location or null links shows the toast, and an exception while checking returns without one.
     */
    class StreetViewChangeListener implements StreetViewPanorama.OnStreetViewPanoramaChangeListener {
        @Override
        public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {

           try {
               if (location != null && location.links != null) {
                   return;
               }
           }catch (Exception e){
               return;
           }
           Toast.makeText(getApplicationContext(), "Streetview not available for this location.",
                   Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {

        try {
            // Keeps the panorama in a field and centers it on the current shared coordinates each
            // time this runs; the change listener then reports points where Street View is not
            // available.
            streetView = streetViewPanorama;
            streetViewPanorama.setPosition(
                    new LatLng(latitude, longitude));
            streetViewPanorama.setOnStreetViewPanoramaChangeListener(new StreetViewChangeListener());
        }catch (Exception e){

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    private InterstitialAd showAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }

            // Order matters: loadAdmobAd posts the runnable again because flag is still false, and
            // the removeCallbacks after it cancels that post; flag then stops any later
            // scheduling.
            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                loadAdmobAd();
                handler.removeCallbacks(runnable);
                flag = true;
            }
        });

        return interstitialAd;
    }

    /**
     * Starts a new ad load and, until the first ad has been closed, schedules one show attempt
     * 3000 ms later; the attempt does nothing if loading hasn't finished.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        if (!flag) {
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so these exist when loadAdmobAd is
     * first called even though they are declared further down.
     */
    private Handler handler = new Handler();
    private boolean flag = false;
    private Runnable runnable = new Runnable() {
        public void run() {
            showAdmobInterstitial();
        }
    };

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
