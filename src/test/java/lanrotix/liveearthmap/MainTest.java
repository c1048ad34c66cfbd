/*
 * Checks the home screen: it asks for both location permissions on start, each button starts its
 * screen, and back finishes it. It also checks that the driving route button hands the device
 * position to the maps app when that app can handle geo links.
 */
package lanrotix.liveearthmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void homeAsksForLocationAndEachButtonOpensItsScreenAndBackCloses() {
        Main main = Host.home();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        int[] buttons = {R.id.my_location, R.id.street_view, R.id.driving_route, R.id.route_map, R.id.favourite_location};
        // The maps app is not registered in this test, and here driving_route opens
        // DrivingRouteActivity just as route_map does.
        Class<?>[] screens = {MyLocation.class, MainActivity.class, DrivingRouteActivity.class, DrivingRouteActivity.class, Activity_LocationHistory.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // opened asserts the class of the screen last started, then brings that screen up.
            Host.opened(main, screens[i].asSubclass(Activity.class));
        }

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drivingRouteOpensTheMapsAppAtTheDevicePosition() {
        Host.locatedAt(48.8584, 2.2945);
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(maps);
        // The maps activity is given a filter for ACTION_VIEW with a geo URI, so the intent
        // resolves to it.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(maps, geo);

        Main main = Host.home();
        main.findViewById(R.id.driving_route).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        // The URI carries the fix set by locatedAt as geo:latitude,longitude, and the intent is
        // aimed at the maps package.
        assertEquals("geo:48.8584,2.2945", started.getDataString());
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }
}
