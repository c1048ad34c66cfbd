/*
 * Checks the saved-places screen opened from the home screen's favourite_location button. Two rows
 * are written to the history database before the screen opens; the tests then read the list rows,
 * share and view an entry, delete one row, clear all, and close the screen. The row and dialog
 * helpers drive the views the way a tap would.
 */
package lanrotix.liveearthmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryTest {

    private ActivityController<Activity_LocationHistory> controller;
    private Activity_LocationHistory screen;

    @Before
    public void twoSavedPlaces() {
        // Inserted before the screen is created, so its list loads both rows; the arguments are
        // date text, latitude, longitude and address, as the row assertions read them back.
        DbLocationHistoryAdapter db = new DbLocationHistoryAdapter(Host.app()).open();
        db.InsertValues("Mon Dec 07 10:00:00 UTC 2026", 48.8584, 2.2945, "Champ de Mars, Paris");
        db.InsertValues("Tue Dec 08 10:00:00 UTC 2026", 40.6892, -74.0445, "Liberty Island, New York");
        controller = Host.startedFromHome(R.id.favourite_location, Activity_LocationHistory.class).setup();
        screen = controller.get();
    }

    /**
     * Joins a list row's four text views with "|", in the order date, latitude, longitude,
     * address.
     */
    private String row(int position) {
        View row = ((ListView) screen.findViewById(R.id.my_listview)).getChildAt(position);
        return ((TextView) row.findViewById(R.id.textView1)).getText() + "|" + ((TextView) row.findViewById(R.id.textView2)).getText()
                + "|" + ((TextView) row.findViewById(R.id.textView3)).getText() + "|" + ((TextView) row.findViewById(R.id.textView4)).getText();
    }

    // taps a row, then one of the share / view / delete buttons of the dialog it opens
    private void tap(int position, int button) {
        ListView list = screen.findViewById(R.id.my_listview);
        // performItemClick with the row's view, position and id acts as a touch, and the dialog
        // that row opens is then the latest one shown.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    // answers the confirmation dialog; its buttons hand the click on through the main looper
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Without idling the main looper the posted click would not have run, and the database
        // asserts would still see the old rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count() {
        return new DbLocationHistoryAdapter(Host.app()).open().fetchAllData().getCount();
    }

    @Test
    public void listsTheSavedPlacesNewestDateFirstAndBackCloses() {
        assertEquals(2, ((ListView) screen.findViewById(R.id.my_listview)).getCount());
        // The row inserted second comes first.
        assertEquals("Tue Dec 08 10:00:00 UTC 2026|40.6892|-74.0445|Liberty Island, New York", row(0));
        assertEquals("Mon Dec 07 10:00:00 UTC 2026|48.8584|2.2945|Champ de Mars, Paris", row(1));

        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Destroying the screen must close its adapter's database, read here by reflection from
        // the private sqlDb field.
        assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(screen.dbAdapter, "sqlDb")).isOpen());
    }

    @Test
    public void anEntryIsSharedAndShownOnTheMap() {
        tap(1, R.id.share);
        // Sharing starts a chooser around a send intent whose text lists latitude, longitude,
        // address and date on four lines.
        assertEquals("Latitude: 48.8584\nLongitude: 2.2945\nAddress: Champ de Mars, Paris\nDate Time: Mon Dec 07 10:00:00 UTC 2026", Host.sharedText(screen));

        tap(1, R.id.view);
        GetHistoryLocation map = Host.opened(screen, GetHistoryLocation.class);
        // The map view's text reports the type from preferences, the camera at zoom 15, and the
        // marker titled with the address.
        assertEquals("Map type: normal\nCamera: 48.8584,2.2945 zoom 15.0\nMarker: 48.8584,2.2945 Champ de Mars, Paris", Host.text(map, R.id.map));
    }

    @Test
    public void deleteAnsweredNoKeepsTheRowAndYesRemovesOnlyThatRow() {
        tap(1, R.id.delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete this item?", shadowOf(confirm).getMessage());
        // Answering no leaves both rows.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, count());

        tap(1, R.id.delete);
        // Yes deletes only the tapped row at position 1, so the entry shown at position 0 is the
        // one left.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        Cursor left = new DbLocationHistoryAdapter(Host.app()).open().fetchAllData();
        assertEquals(1, left.getCount());
        assertEquals("Liberty Island, New York", left.getString(left.getColumnIndexOrThrow("address")));
        // After a delete the screen starts a new copy of itself, which lists the one remaining
        // row.
        Activity_LocationHistory reloaded = Host.opened(screen, Activity_LocationHistory.class);
        assertEquals(1, ((ListView) reloaded.findViewById(R.id.my_listview)).getCount());
    }

    @Test
    public void clearAllEmptiesTheHistoryOnceConfirmed() {
        screen.findViewById(R.id.clearall).performClick();
        // Clear all also asks for confirmation, and yes removes every row.
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals("History clear successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count());
        Activity_LocationHistory reloaded = Host.opened(screen, Activity_LocationHistory.class);
        assertEquals(0, ((ListView) reloaded.findViewById(R.id.my_listview)).getCount());
    }
}
