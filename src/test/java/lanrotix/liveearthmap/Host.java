package lanrotix.liveearthmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

// Plays the host's part for the tests: permissions, the location provider, the geocoder, and starting screens.
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static LocationManager locationManager() {
        return app().getSystemService(LocationManager.class);
    }

    // location permission granted, and the GPS provider's last known fix at lat, lon
    static void locatedAt(double lat, double lon) {
        // Both permissions are granted, so code that checks either one sees access.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the GPS provider is set up, so its fix is the one a newest-fix search finds.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lon));
    }

    static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamped with the current time, so a fix made later is never older than an earlier one.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    // the geocoder's answer for every Geocoder the app makes; a test that calls this runs with @Config(shadows = Host.GeocoderAnswer.class)
    static void geocodes(String addressLine) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, addressLine);
        // Kept in a static field; before any call the shadow answers null, whatever the
        // coordinates or maxResults.
        GeocoderAnswer.addresses = Collections.singletonList(address);
    }

    // Robolectric's own Geocoder shadow answers per instance, and the app makes a new Geocoder for each look-up
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    static Main home() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    // the screen that `from` started last, checked to be `screen`, not yet created
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        // Consumes that start, so each call sees the next one; throws NullPointerException when
        // nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the same intent, so it gets the extras its caller put in.
        return Robolectric.buildActivity(screen, intent);
    }

    // the screen that `from` started last, brought up
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        return started(from, screen).setup().get();
    }

    // what a clicked view of the home screen starts
    static <T extends Activity> ActivityController<T> startedFromHome(int button, Class<T> screen) {
        Main main = home();
        main.findViewById(button).performClick();
        return started(main, screen);
    }

    // what a clicked view of the home screen opens, brought up
    static <T extends Activity> T openFromHome(int button, Class<T> screen) {
        return startedFromHome(button, screen).setup().get();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String sharedText(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        // The share is expected wrapped in a chooser; the text is taken from the intent inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
