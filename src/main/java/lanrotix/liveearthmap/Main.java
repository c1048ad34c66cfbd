/*
 * Serves as a home screen of five image buttons that open other screens or an external maps app,
 * with a full-screen interstitial ad offered after each navigation. onCreate builds the ad and
 * starts loading it, wires the buttons, creates a GPSTracker and asks for location permission. The
 * ad helpers share a Handler, a Runnable and a flag. The first load schedules an attempt to show
 * the ad three seconds later, and closing an ad reloads it and cancels any pending attempt for
 * good.
 */
package lanrotix.liveearthmap;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Main extends AppCompatActivity implements View.OnClickListener{

    GPSTracker gpsTracker;
    int MY_PERMISSIONS_REQUEST_CODE=1;
    private ImageView my_location, street_view, driving_route, route_map,favourite_location;
    private InterstitialAd mInterstitialAdMob;

    /**
     * Must run after setContentView, because findViewById looks these ids up in the inflated
     * layout; every button sends its clicks to onClick.
     */
    private void bindView() {
        my_location = findViewById(R.id.my_location);
        my_location.setOnClickListener(this);

        street_view = findViewById(R.id.street_view);
        street_view.setOnClickListener(this);

        driving_route = findViewById(R.id.driving_route);
        driving_route.setOnClickListener(this);

        route_map = findViewById(R.id.route_map);
        route_map.setOnClickListener(this);

        favourite_location = findViewById(R.id.favourite_location);
        favourite_location.setOnClickListener(this);
    }


    /**
     * Each branch starts its target first and only then tries the interstitial, so a click with no
     * loaded ad simply navigates.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_location:
                startActivity(new Intent(this, MyLocation.class));
                 showAdmobInterstitial();
                break;

            case R.id.street_view:
                startActivity(new Intent(this, MainActivity.class));
                 showAdmobInterstitial();
                break;

            case R.id.driving_route:

                // Builds a geo URI from the tracker's coordinates, for example latitude 10.5 and
                // longitude 20.25 give "geo:10.5,20.25", and limits it to the Google Maps package
                // so no other app handles it.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude()));
                mapIntent.setPackage("com.google.android.apps.maps");

                // Attempt to start an activity that can handle the Intent
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                     showAdmobInterstitial();
                    break;
                }
                // No maps app available: falls through to the route map screen

            case R.id.route_map:
            startActivity(new Intent(this, DrivingRouteActivity.class));
                 showAdmobInterstitial();
                break;
                case R.id.favourite_location:
                    startActivity(new Intent(this, Activity_LocationHistory.class));
                     showAdmobInterstitial();
                    break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The ad object has to exist before loadAdmobAd runs, because that method calls loadAd on
        // it without a null check.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        bindView();

        gpsTracker=new GPSTracker(this);

        // The prompt appears only when both fine and coarse location are denied; holding either
        // one skips it.
        if((ContextCompat.checkSelfPermission(Main.this, android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(Main.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED)){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

           requestPermissions(new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_CODE);

            }

        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly on back.
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Field initializers run when the activity is constructed, so the handler and runnable already
     * exist when onCreate calls loadAdmobAd, even though they are declared below it.
     */
    private Handler handler = new Handler();
    private boolean flag = false;
    private Runnable runnable = new Runnable() {
        public void run() {
            showAdmobInterstitial();
        }
    };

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

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                loadAdmobAd();
                // Order matters: loadAdmobAd has just posted the runnable again because flag is
                // still false, so this removal cancels that post, and setting flag stops any later
                // one.
                handler.removeCallbacks(runnable);
                flag = true;
            }
        });

        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        if (!flag) {
            // The ad is shown three seconds after the load request only if loading has finished by
            // then; a slower load means no automatic show.
            handler.postDelayed(runnable, 3000);
        }
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
