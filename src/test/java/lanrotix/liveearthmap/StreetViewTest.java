/*
 * Checks the street view screen. It opens centred on a fixed point with the map and panorama in
 * step. A map tap moves the marker and the panorama but not the camera, and a panorama change with
 * no location shows a toast. A place picked through the autocomplete screen moves all three, while
 * an error result moves nothing.
 */
package lanrotix.liveearthmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StreetViewTest {

    /**
     * Coordinates as the map text prints them, latitude,longitude.
     */
    private static final String EIFFEL_TOWER = "48.858093,2.294694";

    @Test
    public void opensOnTheEiffelTower() {
        MainActivity screen = Host.openFromHome(R.id.street_view, MainActivity.class);
        assertEquals("Map type: normal\nCamera: " + EIFFEL_TOWER + " zoom 15.0\nMarker: " + EIFFEL_TOWER, Host.text(screen, R.id.map));
        assertEquals("Street View: " + EIFFEL_TOWER, Host.text(screen, R.id.g_map_street));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aTapMovesMarkerAndPanorama() {
        MainActivity screen = Host.openFromHome(R.id.street_view, MainActivity.class);
        View map = screen.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap at pixel 10,10; the coordinate it
        // maps to depends on the map view, so the test only checks that it differs from the start.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        String tapped = Host.text(screen, R.id.g_map_street).substring("Street View: ".length());
        assertNotEquals(EIFFEL_TOWER, tapped);
        // The camera stays on the start, and the marker line ends with a space after the tapped
        // point.
        assertEquals("Map type: normal\nCamera: " + EIFFEL_TOWER + " zoom 15.0\nMarker: " + tapped + " ", Host.text(screen, R.id.map));
    }

    @Test
    public void saysWhenThePanoramaHasNoLocation() {
        MainActivity screen = Host.openFromHome(R.id.street_view, MainActivity.class);
        // The inner listener is built on the screen and fed null directly, and the toast must
        // follow.
        screen.new StreetViewChangeListener().onStreetViewPanoramaChange(null);
        assertEquals("Streetview not available for this location.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPlaceMovesMarkerCameraAndPanoramaAndAnErrorLeavesThem() {
        MainActivity screen = Host.openFromHome(R.id.street_view, MainActivity.class);
        screen.findViewById(R.id.clickSearch).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, picker.intent.getAction());

        // An error result carrying a status leaves the panorama on the start point.
        shadowOf(screen).receiveResult(picker.intent, PlaceAutocomplete.RESULT_ERROR, new Intent().putExtra(PlaceAutocomplete.EXTRA_STATUS, "PLACES_API_ACCESS_NOT_CONFIGURED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Street View: " + EIFFEL_TOWER, Host.text(screen, R.id.g_map_street));

        Place liberty = new Place(new LatLng(40.689247, -74.044502));
        // An OK result with a Place moves the camera, marker and panorama to its coordinates.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE, liberty));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Map type: normal\nCamera: 40.689247,-74.044502 zoom 15.0\nMarker: 40.689247,-74.044502", Host.text(screen, R.id.map));
        assertEquals("Street View: 40.689247,-74.044502", Host.text(screen, R.id.g_map_street));
    }
}
