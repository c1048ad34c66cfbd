/*
 * Shows the device's position on a Google map as a custom marker with its coordinates and a
 * reverse-geocoded address, and lets the user save that fix to a location history database or
 * share it as text. onCreate restores the map type from the "map" preferences, opens the database,
 * asks for the map asynchronously and registers for location updates. onMapReady draws the first
 * marker from GPSTracker, and onLocationChanged redraws it for each later fix. Both fill the
 * shared latitude, longitude and address fields that save and clickshare read. An interstitial ad
 * is requested at start and shown after three seconds if it has loaded by then.
 */
package lanrotix.liveearthmap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity is itself the LocationListener, so the same object is passed to
 * requestLocationUpdates and later to removeUpdates.
 */
public class MyLocation extends AppCompatActivity implements LocationListener, OnMapReadyCallback {

    GPSTracker gpsTracker;
    SupportMapFragment supportMapFragment;
    GoogleMap map;
    TextView latlong;
    /**
     * Hold the coordinates of the last marker drawn; they stay 0.0 until onMapReady or
     * onLocationChanged places one.
     */
    double latitude, longitude;
    LocationManager locationManager;
    Location location;
    private SharedPreferences sp;
    private SharedPreferences.Editor e;
    private RadioRealButtonGroup group;
    private RadioRealButton normal, hybrid, satellite, terrain;
    /**
     * maptype mirrors the "maptype" preference and is read whenever the map is redrawn. address
     * stays null until a geocoder lookup returns a result, and save and clickshare do nothing
     * while it is null.
     */
    String maptype, bestProvider, address;
    DbLocationHistoryAdapter db;
    /**
     * Sent with requestPermissions in onMapReady and matched in onRequestPermissionsResult.
     */
    int MY_PERMISSIONS_REQUEST_CODE = 1;
    private InterstitialAd mInterstitialAdMob;
    private Handler handler = new Handler();
    /**
     * Set once the first ad has been closed, so that loadAdmobAd stops scheduling the delayed
     * show.
     */
    private boolean flag = false;

    /**
     * Posted with a 3000 ms delay by loadAdmobAd; when it runs it shows the ad only if the ad has
     * finished loading.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showAdmobInterstitial();
        }
    };

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mylocation);

        // Must run before the preference check below, because it assigns the buttons that
        // setChecked is called on.
        bindView();

        // The ad object must exist before loadAdmobAd, which calls loadAd on mInterstitialAdMob.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        // sp is also used by the button listener set up in bindView. A stored value other than the
        // four known names leaves no button checked.
        sp = getSharedPreferences("map", Context.MODE_PRIVATE);
        String m = sp.getString("maptype", "normal");
        if (m.equalsIgnoreCase("normal")) {
            normal.setChecked(true);
        } else if (m.equalsIgnoreCase("hybrid")) {
            hybrid.setChecked(true);
        } else if (m.equalsIgnoreCase("satellite")) {
            satellite.setChecked(true);
        } else if (m.equalsIgnoreCase("terrain")) {
            terrain.setChecked(true);
        }

        // Reads the same "map" file again to set maptype, which the map callbacks use to choose
        // the map type.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("map", Context.MODE_PRIVATE);
        maptype = preferences.getString("maptype", "normal");

        db = new DbLocationHistoryAdapter(this);
        // Stays open for the activity's life and is closed in onDestroy.
        db.open();

        latlong = findViewById(R.id.latlong);
        // onMapReady takes its first marker position from this tracker.
        gpsTracker = new GPSTracker(this);

        supportMapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);

        // onMapReady is called later, and map stays null until then, so onLocationChanged draws
        // nothing before it.
        supportMapFragment.getMapAsync(this);

        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // An empty Criteria with enabledOnly true picks from the enabled providers. If none is
            // enabled, the later calls fail inside the try blocks and their exceptions are
            // dropped.
            bestProvider = locationManager.getBestProvider(criteria, true);

            // without a location permission, stop before reading the last known location
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // This return also skips registering for updates below. In that case updates are
                // only registered in onRequestPermissionsResult, after onMapReady asks for
                // permission.
                return;
            }
            location = locationManager.getLastKnownLocation(bestProvider);
        } catch (Exception e) {
        }

        // The cached fix only reaches the screen if map is already set; otherwise
        // onLocationChanged ignores it.
        if (location != null)
        {
            onLocationChanged(location);
        }
        if (locationManager != null) {
            try {
                // Uses a 60000 ms minimum interval and a 1000 m minimum distance, so a new fix
                // arrives at most once a minute and only after moving about 1 km. A 500 m move
                // does not trigger one.
                locationManager.requestLocationUpdates(bestProvider, 60000, 1000, this);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Permission is requested only on API 23 and later; on older versions nothing is asked.
        // The blue my-location layer is enabled only when at least one location permission is
        // held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_CODE);
            }
        } else {
            map.setMyLocationEnabled(true);
        }
        if (map != null) {
            // Removes the previous marker so that only the current position is shown.
            map.clear();
            // Any unrecognised value falls back to the normal map type.
            if (maptype.equals("normal")) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (maptype.equals("hybrid")) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else if (maptype.equals("satellite")) {
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (maptype.equals("terrain")) {
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
            try
            {
                // The first fix comes from GPSTracker rather than LocationManager. Any exception
                // here is swallowed, which leaves the marker, the text and the coordinate fields
                // unchanged.
                MarkerOptions marker = new MarkerOptions().position(
                        new LatLng(gpsTracker.getLatitude(),
                                gpsTracker.getLongitude() ));
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.a));
                map.addMarker(marker);
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(gpsTracker.getLatitude(),
                        gpsTracker.getLongitude())));
                // moveCamera centres the map at once, then the camera animates to zoom level 15.
                map.animateCamera(CameraUpdateFactory.zoomTo(15));
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                latlong.setText("Latitude:" + gpsTracker.getLatitude() + "\nLongitude:" + gpsTracker.getLongitude());
            }
            catch (Exception  e) {

            }
            try {
                // Only the first address line of at most one result is kept. With no result,
                // address keeps its previous value, which is null the first time.
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                /*
                 * Limit the results to 1 */
                List<Address> addresses = geocoder.getFromLocation(
                        gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);

                if (addresses != null && addresses.size() != 0) {
                    address = addresses.get(0).getAddressLine(0);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by LocationManager for each update and once from onCreate with the cached fix. While
     * map is null, nothing at all is updated, including latitude, longitude and address.
     */
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (map != null)
        {
            map.clear();
            if (maptype.equals("normal")) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (maptype.equals("hybrid")) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else if (maptype.equals("satellite")) {
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (maptype.equals("terrain")) {
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }

            try {

                // Same drawing steps as onMapReady, but positioned at the delivered fix instead of
                // GPSTracker.
                MarkerOptions marker = new MarkerOptions().position(latLng);
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.a));
                map.addMarker(marker);
                map.moveCamera(CameraUpdateFactory
                        .newLatLng(latLng));
                map.animateCamera(CameraUpdateFactory.zoomTo(15));
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                latlong.setText("Latitude:" + location.getLatitude() + "\nLongitude:" + location.getLongitude());

            } catch (Exception e) {

            }
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                /*
                 * Limit the results to 1 */
                List<Address> addresses = geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);

                if (addresses != null && addresses.size() != 0) {
                    address = addresses.get(0).getAddressLine(0);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Registers for updates whatever grantResults says. If permission was denied,
        // requestLocationUpdates throws a SecurityException, which the catch drops. The
        // my-location layer is not enabled here.
        if (requestCode == MY_PERMISSIONS_REQUEST_CODE && locationManager != null) {
            try {
                bestProvider = locationManager.getBestProvider(new Criteria(), true);
                locationManager.requestLocationUpdates(bestProvider, 60000, 1000, this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * These LocationListener callbacks only write a debug log line.
     */
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("Latitude", "status");
    }

    public void onProviderEnabled(String provider) {
        Log.d("Latitude", "enable");
    }

    public void onProviderDisabled(String provider) {
        Log.d("Latitude", "disable");
    }

    /**
     * latlong is assigned in onCreate, so in practice address decides the outcome. The timestamp
     * is stored as Date.toString() of the current time. When address is null nothing is saved and
     * no toast is shown.
     */
    public void save(View v) {
        if (latlong==null) {
            Toast.makeText(MyLocation.this, "Location not saved", Toast.LENGTH_SHORT).show();
        } else {
            if (address != null) {
                try {

                    db.InsertValues(Calendar.getInstance().getTime().toString(), latitude, longitude, address);
                    Toast.makeText(MyLocation.this, "Location saved", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Sends four labelled lines: latitude, longitude, address and the current date and time, for
     * example "Latitude: 12.5". When address is null the button does nothing.
     */
    public void clickshare(View v) {
        if (latlong==null) {
            Toast.makeText(MyLocation.this, "Location not shared", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (address != null) {
                    String shareloc = "Latitude: " + latitude + "\nLongitude: " + longitude + "\nAddress: " + address + "\nDate Time: " + Calendar.getInstance().getTime();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareloc);
                    // A chooser is used so the user picks the receiving app each time.
                    startActivity(Intent.createChooser(sendIntent, "Select prefered Service"));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each button writes its name to preferences, updates maptype and checks only itself. It
     * changes the map type right away when the map is ready, and unmatched ids are ignored.
     */
    private void bindView(){
        normal = findViewById(R.id.normal);
        hybrid= findViewById(R.id.hybrid);
        satellite = findViewById(R.id.satellite);
        terrain = findViewById(R.id.terrain);
        group = findViewById(R.id.group);
        group.setOnClickedButtonListener(new RadioRealButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(RadioRealButton button, int position) {
                switch (button.getId()) {

                    case R.id.normal:
                        // commit writes synchronously, so the next onCreate reads the new choice.
                        e = sp.edit();
                        e.putString("maptype", "normal");
                        e.commit();
                        maptype = "normal";
                        normal.setChecked(true);
                        hybrid.setChecked(false);
                        satellite.setChecked(false);
                        terrain.setChecked(false);
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        break;

                    case R.id.satellite:
                        e = sp.edit();
                        e.putString("maptype", "satellite");
                        e.commit();
                        maptype = "satellite";
                        normal.setChecked(false);
                        hybrid.setChecked(false);
                        satellite.setChecked(true);
                        terrain.setChecked(false);
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }
                        break;

                    case R.id.hybrid:
                        e = sp.edit();
                        e.putString("maptype", "hybrid");
                        e.commit();
                        maptype = "hybrid";
                        normal.setChecked(false);
                        hybrid.setChecked(true);
                        satellite.setChecked(false);
                        terrain.setChecked(false);
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        }
                        break;

                    case R.id.terrain:
                        e = sp.edit();
                        e.putString("maptype", "terrain");
                        e.commit();
                        maptype = "terrain";
                        normal.setChecked(false);
                        hybrid.setChecked(false);
                        satellite.setChecked(false);
                        terrain.setChecked(true);
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate; removeUpdates stops location callbacks to this
        // destroyed activity.
        db.close();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Only builds and configures the ad; it is displayed by showAdmobInterstitial.
     */
    private InterstitialAd showAdmobFullAd() {
        final InterstitialAd interstitialAdMob = new InterstitialAd(this);
        interstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Trace: flag is still false, so loadAdmobAd posts the runnable again.
                // removeCallbacks then cancels it, and flag = true stops any later post. The next
                // ad is loaded but not shown automatically.
                loadAdmobAd();
                handler.removeCallbacks(runnable);
                flag = true;
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAdMob;
    }

    /**
     * loadAd works asynchronously while the 3000 ms timer starts now, so an ad that takes longer
     * than three seconds to load is not shown by this runnable.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());

        if (!flag) {
            handler.postDelayed(runnable, 3000);
        }

    }

    /**
     * If the ad is missing or not yet loaded, nothing happens and the call is not retried.
     */
    private void showAdmobInterstitial() {

        if(mInterstitialAdMob!=null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

}
