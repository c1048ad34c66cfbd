/*
 * Checks the my_location screen. It shows the last known fix as text and on the map, and geocodes
 * it to an address used for saving to history and for sharing. It follows later location updates
 * and asks for permission when it is missing. It releases its listener and database when destroyed
 * and keeps the chosen map type across visits. Tests that need an address use Host.GeocoderAnswer,
 * set by @Config, so every Geocoder gets the same answer.
 */
package lanrotix.liveearthmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    /**
     * Sets the permission, the GPS fix and the geocoder's answer before the screen opens, so its
     * first reading sees them.
     */
    private MyLocation atTheEiffelTower() {
        Host.locatedAt(48.8584, 2.2945);
        Host.geocodes("Champ de Mars, Paris");
        return Host.openFromHome(R.id.my_location, MyLocation.class);
    }

    @Test
    @Config(shadows = Host.GeocoderAnswer.class)
    public void showsTheDevicePositionOnTheMap() {
        MyLocation screen = atTheEiffelTower();
        assertEquals("Latitude:48.8584\nLongitude:2.2945", Host.text(screen, R.id.latlong));
        // The map text reports the type, the camera at zoom 15, and a marker on the fix with no
        // title.
        assertEquals("Map type: normal\nCamera: 48.8584,2.2945 zoom 15.0\nMarker: 48.8584,2.2945", Host.text(screen, R.id.googleMap));
    }

    @Test
    @Config(shadows = Host.GeocoderAnswer.class)
    public void savesThePositionAndAddressToTheHistory() {
        atTheEiffelTower().findViewById(R.id.save).performClick();

        // The saved row keeps latitude and longitude exactly (delta 0) along with the geocoded
        // address.
        assertEquals("Location saved", ShadowToast.getTextOfLatestToast());
        Cursor rows = new DbLocationHistoryAdapter(Host.app()).open().fetchAllData();
        assertEquals(1, rows.getCount());
        assertEquals(48.8584, rows.getDouble(rows.getColumnIndexOrThrow("lat")), 0);
        assertEquals(2.2945, rows.getDouble(rows.getColumnIndexOrThrow("lon")), 0);
        assertEquals("Champ de Mars, Paris", rows.getString(rows.getColumnIndexOrThrow("address")));
    }

    @Test
    @Config(shadows = Host.GeocoderAnswer.class)
    public void sharesThePositionAndAddress() {
        MyLocation screen = atTheEiffelTower();
        screen.findViewById(R.id.clickshare).performClick();
        // Only the start is compared, since the last line holds the current date and time.
        assertTrue(Host.sharedText(screen).startsWith("Latitude: 48.8584\nLongitude: 2.2945\nAddress: Champ de Mars, Paris\nDate Time: "));
    }

    @Test
    @Config(shadows = Host.GeocoderAnswer.class)
    public void readsNoLocationWithoutPermissionAndALaterFixMovesEverything() {
        Host.locatedAt(48.8584, 2.2945);
        // Denying after locatedAt leaves a GPS fix in place that the screen must not read: it
        // shows 0.0, 0.0 and requests fine location first.
        shadowOf(Host.app()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MyLocation denied = Host.openFromHome(R.id.my_location, MyLocation.class);
        assertEquals("Latitude:0.0\nLongitude:0.0", Host.text(denied, R.id.latlong));
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(denied).clearNextStartedActivities();

        Host.locatedAt(48.8584, 2.2945);
        MyLocation screen = Host.openFromHome(R.id.my_location, MyLocation.class);
        Host.geocodes("Statue of Liberty, New York");
        // The geocoder's answer is changed first; the new fix, handled once the looper idles, then
        // moves the text, camera and marker, and the shared address follows it.
        shadowOf(Host.locationManager()).simulateLocation(Host.fix(40.6892, -74.0445));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Latitude:40.6892\nLongitude:-74.0445", Host.text(screen, R.id.latlong));
        assertEquals("Map type: normal\nCamera: 40.6892,-74.0445 zoom 15.0\nMarker: 40.6892,-74.0445", Host.text(screen, R.id.googleMap));
        screen.findViewById(R.id.clickshare).performClick();
        assertTrue(Host.sharedText(screen).contains("Address: Statue of Liberty, New York"));
    }

    @Test
    public void asksForLocationUpdatesOnceThePermissionIsGranted() {
        String[] location = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(Host.app()).denyPermissions(location);
        MyLocation screen = Host.openFromHome(R.id.my_location, MyLocation.class);

        Host.locatedAt(48.8584, 2.2945);
        // Acts as the user granting both permissions; after that a pushed fix reaches the screen,
        // which shows it registered for updates on the grant.
        screen.onRequestPermissionsResult(screen.MY_PERMISSIONS_REQUEST_CODE, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Host.locationManager()).simulateLocation(Host.fix(40.6892, -74.0445));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Latitude:40.6892\nLongitude:-74.0445", Host.text(screen, R.id.latlong));
    }

    @Test
    public void releasesTheLocationListenerAndTheDatabaseWhenClosed() {
        Host.locatedAt(48.8584, 2.2945);
        ActivityController<MyLocation> controller = Host.startedFromHome(R.id.my_location, MyLocation.class).setup();
        MyLocation screen = controller.get();
        // The screen itself is the registered location listener; destroying it must remove it and
        // close the database, read by reflection from sqlDb.
        assertTrue(shadowOf(Host.locationManager()).getLocationUpdateListeners().contains(screen));

        controller.destroy();
        assertFalse(shadowOf(Host.locationManager()).getLocationUpdateListeners().contains(screen));
        assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(screen.db, "sqlDb")).isOpen());
    }

    @Test
    public void saveAndShareDoNothingWhileNoAddressIsKnown() {
        Host.locatedAt(48.8584, 2.2945);
        MyLocation screen = Host.openFromHome(R.id.my_location, MyLocation.class);

        screen.findViewById(R.id.save).performClick();
        screen.findViewById(R.id.clickshare).performClick();

        // This test installs no geocoder answer, so no address is known; save and share then leave
        // no toast, no row and no started activity.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, new DbLocationHistoryAdapter(Host.app()).open().fetchAllData().getCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void mapTypeIsKeptCheckedOnTheNextVisitAndUsedByStreetView() {
        MyLocation screen = Host.openFromHome(R.id.my_location, MyLocation.class);
        screen.findViewById(R.id.satellite).performClick();
        // The choice is written to the "map" preferences under "maptype", the same key
        // GetHistoryLocation reads.
        assertEquals("satellite", Host.app().getSharedPreferences("map", Context.MODE_PRIVATE).getString("maptype", null));
        assertTrue(Host.text(screen, R.id.googleMap).startsWith("Map type: satellite"));

        MyLocation next = Host.openFromHome(R.id.my_location, MyLocation.class);
        // The next visit marks the saved type's button selected and the normal one not.
        assertTrue(next.findViewById(R.id.satellite).isSelected());
        assertFalse(next.findViewById(R.id.normal).isSelected());
        assertTrue(Host.text(next, R.id.googleMap).startsWith("Map type: satellite"));

        MainActivity streetView = Host.openFromHome(R.id.street_view, MainActivity.class);
        // The street view screen reads the same preference.
        assertTrue(Host.text(streetView, R.id.map).startsWith("Map type: satellite"));
    }

    @Test
    public void aMapTypeTappedBeforeTheMapLoadsIsShownOnceItDoes() {
        ActivityController<MyLocation> controller = Host.startedFromHome(R.id.my_location, MyLocation.class).create();
        // The tap lands after create but before the map is ready; the map must still show hybrid
        // once it loads after resume and the looper idles.
        controller.get().findViewById(R.id.hybrid).performClick();
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Host.text(controller.get(), R.id.googleMap).startsWith("Map type: hybrid"));
    }
}
