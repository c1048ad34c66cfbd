/*
 * Reads the device position on demand, with no listener: getLatitude and getLongitude each call
 * getLocation afresh, which scans the enabled providers' last known fixes and keeps the newest.
 * When neither location permission is granted, or no provider has a fix, both getters return 0.
 */
package lanrotix.liveearthmap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

// The device's position: the freshest last known fix of the enabled providers, read when asked.
public class GPSTracker {

    private final Context mContext;

    public GPSTracker(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null without either permission, otherwise the fix with the greatest getTime; for
     * example, GPS at 1000 and network at 2000 gives the network fix, and on a tie the first
     * provider listed stays.
     */
    private Location getLocation() {
        Location location = null;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // An exception during the scan ends it and returns whatever fix was kept so far.
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (Exception e) {
        }
        return location;
    }

    public double getLatitude() {
        Location location = getLocation();
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        Location location = getLocation();
        return location != null ? location.getLongitude() : 0;
    }
}
