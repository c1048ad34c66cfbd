/*
 * Shows the saved location history as a list, where tapping a row lets the user share it, open it
 * on a map or delete it, and a separate action clears all rows. onCreate opens
 * DbLocationHistoryAdapter and binds its date-ordered cursor to the list through a
 * SimpleCursorAdapter. Each row tap opens a small dialog whose three buttons read the tapped row
 * from the shared cursor field curaddress. Deleting or clearing writes to the database, then
 * restarts the activity so the list is queried again. A full-screen ad is built and loaded at
 * start, and a Handler tries to show it after three seconds.
 */
package lanrotix.liveearthmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Activity_LocationHistory extends AppCompatActivity {

    ListView my_listview;
    DbLocationHistoryAdapter dbAdapter;
    SimpleCursorAdapter adapter;
    /**
     * Cursor positioned on the row last tapped; set in onItemClick and read later by the share,
     * view and delete handlers, so it must be set before any of them runs.
     */
    Cursor curaddress;
    /**
     * Row action dialog from the last tap; the button handlers cancel it after acting.
     */
    Dialog dialog;
    ImageView e, share, view1, delete;
    /**
     * Row id of the entry being acted on, refreshed from curaddress in each handler right before
     * use.
     */
    int _id;
    private InterstitialAd mInterstitialAdMob;
    /**
     * Created during field initialization on the main thread, so the posted runnable runs on the
     * UI thread, where the ad can be shown.
     */
    private Handler handler = new Handler();
    /**
     * Stays false until the first ad is closed; while false, every loadAdmobAd call also schedules
     * a timed display.
     */
    private boolean flag = false;

    /**
     * Scheduled by loadAdmobAd; it shows the ad only if loading finished within the delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showAdmobInterstitial();
        }
    };
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationhistory);
        // The ad object must exist before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        my_listview = findViewById(R.id.my_listview);
        dbAdapter = new DbLocationHistoryAdapter(this);
        // open must come before fetchAllData, because the database handle is only created there;
        // onDestroy closes it again.
        dbAdapter.open();
        // Paired by index with column: date fills textView1, lat fills textView2, lon fills
        // textView3 and address fills textView4.
        int[] xml_id = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4};
        String[] column = {"date", "lat", "lon", "address"};
        // Rows come back newest-first by their date text, with the cursor already moved to the
        // first row.
        Cursor row = dbAdapter.fetchAllData();
        if (row != null) {
            try {
                adapter = new SimpleCursorAdapter(this, R.layout.list_locationhistory, row, column, xml_id, 0);
            } catch (Exception e) {
                // The toast appears only if the adapter constructor throws; an empty table gives a
                // non-null cursor and just an empty list.
                Toast.makeText(this, "No Saved Data Available...", Toast.LENGTH_SHORT).show();
            }
        }
        my_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // adapter stays null when the cursor was null or construction failed, leaving the list
        // with no adapter.
        if (adapter != null) {
            try {
                my_listview.setAdapter(adapter);
            } catch (Exception e) {
            }
        }
        my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                System.out.println("****SELECTED VALUES " + adapterview.getItemAtPosition(position));
                dialog = new Dialog(Activity_LocationHistory.this);
                final LayoutInflater inflater = LayoutInflater.from(Activity_LocationHistory.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View promptView = inflater.inflate(R.layout.layout_viewdelete, null);

                dialog.setContentView(promptView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                dialog.show();
                share = promptView.findViewById(R.id.share);
                view1 = promptView.findViewById(R.id.view);
                delete = promptView.findViewById(R.id.delete);
                // CursorAdapter moves its shared cursor to the tapped position and returns it, so
                // curaddress is that same cursor and its position can change with later list
                // activity.
                curaddress = (Cursor) adapterview.getItemAtPosition(position);

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Columns are looked up by name; getColumnIndexOrThrow throws if one
                            // is missing, and the catch then skips the share sheet while the
                            // dialog below still closes.
                            _id = curaddress.getInt(curaddress.getColumnIndexOrThrow("_id"));
                            String address = curaddress.getString(curaddress.getColumnIndexOrThrow("address"));
                            Double latitude = curaddress.getDouble(curaddress.getColumnIndexOrThrow("lat"));
                            Double longitude = curaddress.getDouble(curaddress.getColumnIndexOrThrow("lon"));
                            String datetime = curaddress.getString(curaddress.getColumnIndexOrThrow("date"));
                            // For lat 12.5 and lon 77.25 the text starts "Latitude:
                            // 12.5\nLongitude: 77.25", followed by the address and the stored date
                            // on their own lines.
                            String shareloc = "Latitude: " + latitude + "\n" + "Longitude: " + longitude + "\n" + "Address: " + address + "\n" + "Date Time: " + datetime;
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareloc);
                            // The chooser lists any app that accepts plain text.
                            startActivity(Intent.createChooser(intent, "Select prefered Service"));
                        } catch (Exception e) {

                        }
                        dialog.cancel();
                    }
                });
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            _id = curaddress.getInt(curaddress.getColumnIndexOrThrow("_id"));
                            String address = curaddress.getString(curaddress.getColumnIndexOrThrow("address"));
                            Double latitude = curaddress.getDouble(curaddress.getColumnIndexOrThrow("lat"));
                            Double longitude = curaddress.getDouble(curaddress.getColumnIndexOrThrow("lon"));
                            Intent intent = new Intent(Activity_LocationHistory.this, GetHistoryLocation.class);
                            intent.putExtra("historyaddress", address);
                            // Both putExtras calls merge the same bundle, so after the second one
                            // the intent carries latitude and longitude alongside historyaddress.
                            Bundle b = new Bundle();
                            b.putDouble("latitude", latitude);
                            intent.putExtras(b);
                            b.putDouble("longitude", longitude);
                            intent.putExtras(b);
                            startActivity(intent);
                            // Unlike share, this handler closes the dialog only when every read
                            // succeeded.
                            dialog.cancel();
                        } catch (Exception e) {
                        }
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation is built here, and the row dialog is cancelled right
                        // after it is shown, so only the confirmation stays on screen.
                        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(Activity_LocationHistory.this);
                        alertDialogBuilder1
                                .setMessage("Are you sure to delete this item?")
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            // The dialog parameter here is the confirmation's own
                                            // interface and shadows the activity field.
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    // The id is read when Yes is pressed, from wherever
                                                    // the shared cursor points at that moment.
                                                    _id = curaddress.getInt(curaddress.getColumnIndexOrThrow("_id"));
                                                    dbAdapter.delete(_id);
                                                    Toast.makeText(getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                                                    // Restarting re-runs onCreate, which queries the
                                                    // table again so the removed row disappears.
                                                    recreateActivity();
                                                    dialog.cancel();
                                                } catch (Exception e) {
                                                }
                                            }
                                        })
                                .setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alertDialog1 = alertDialogBuilder1.create();
                        alertDialog1.show();
                        dialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * Has the public void (View) shape that a layout's onClick attribute can call; it asks for
     * confirmation before removing every history row.
     */
    public void clearall(View v) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(this);
        alertDialogBuilder1
                .setMessage("Are you want to clear location history permanently?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Empties the table in one call, so the restart below shows an
                                    // empty list.
                                    dbAdapter.deleteAll();
                                    Toast.makeText(getApplicationContext(), "History clear successfully", Toast.LENGTH_SHORT).show();
                                    recreateActivity();
                                    dialog.cancel();
                                } catch (Exception e) {
                                }
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog1 = alertDialogBuilder1.create();
        alertDialog1.show();
    }

    /**
     * Reuses the launching intent so the new instance starts the same way;
     * FLAG_ACTIVITY_NO_ANIMATION together with overridePendingTransition(0, 0) makes the swap
     * happen without transition animations.
     */
    public void recreateActivity() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate; the list cursor's database is not usable after
        // this.
        dbAdapter.close();
    }

    /**
     * Only builds the ad and attaches its listener; loading is done by loadAdmobAd and display by
     * showAdmobInterstitial.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Order matters: flag is still false, so this reload posts the runnable again, the
                // next line removes it, and only then does flag become true so later loads
                // schedule nothing. That leaves at most one timed display attempt per activity
                // instance.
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
        return interstitial;
    }

    private void loadAdmobAd() {
        // A fresh request each time; once shown, the ad must load again before it can be shown
        // again.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
        if (!flag) {
            // 3000 ms delay; if the ad is not loaded when the runnable fires, nothing is shown and
            // nothing is rescheduled.
            handler.postDelayed(runnable, 3000);
        }
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            // isLoaded guards show, which needs a finished load.
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

    // Shares the selected history entry as plain text.
    static class ShareClickListener implements View.OnClickListener {
        /**
         * A static nested class has no implicit outer reference, so all row state is reached
         * through this field.
         */
        final Activity_LocationHistory activity;

        ShareClickListener(Activity_LocationHistory activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                // Does the same as the anonymous share handler in onCreate, reading the activity's
                // curaddress and cancelling its dialog, so both fields must already be set by a
                // row tap.
                activity._id = activity.curaddress.getInt(activity.curaddress.getColumnIndexOrThrow("_id"));
                String address = activity.curaddress.getString(activity.curaddress.getColumnIndexOrThrow("address"));
                Double latitude = activity.curaddress.getDouble(activity.curaddress.getColumnIndexOrThrow("lat"));
                Double longitude = activity.curaddress.getDouble(activity.curaddress.getColumnIndexOrThrow("lon"));
                String shareloc = "Latitude: " + latitude + "\nLongitude: " + longitude + "\nAddress: " + address
                        + "\nDate Time: "
                        + activity.curaddress.getString(activity.curaddress.getColumnIndexOrThrow("date"));
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                intent1.putExtra(Intent.EXTRA_TEXT, shareloc);
                activity.startActivity(Intent.createChooser(intent1, "Select prefered Service"));
            } catch (Exception e) {
            }
            activity.dialog.cancel();
        }
    }

    // Opens the selected history entry on the map.
    static class ViewClickListener implements View.OnClickListener {
        final Activity_LocationHistory activity;

        ViewClickListener(Activity_LocationHistory activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                // Same steps as the view handler in onCreate; the row dialog closes only if every
                // column read succeeds.
                activity._id = activity.curaddress.getInt(activity.curaddress.getColumnIndexOrThrow("_id"));
                String address = activity.curaddress.getString(activity.curaddress.getColumnIndexOrThrow("address"));
                Double latitude = activity.curaddress.getDouble(activity.curaddress.getColumnIndexOrThrow("lat"));
                Double longitude = activity.curaddress.getDouble(activity.curaddress.getColumnIndexOrThrow("lon"));
                Intent intent = new Intent(activity, GetHistoryLocation.class);
                intent.putExtra("historyaddress", address);
                Bundle b = new Bundle();
                b.putDouble("latitude", latitude);
                // Each putExtras merges the bundle's current contents, so the intent ends up with
                // both coordinates.
                intent.putExtras(b);
                b.putDouble("longitude", longitude);
                intent.putExtras(b);
                activity.startActivity(intent);
                activity.dialog.cancel();
            } catch (Exception e) {
            }
        }
    }

    // Asks for confirmation before deleting the selected history entry.
    static class DeleteClickListener implements View.OnClickListener {
        final Activity_LocationHistory activity;

        DeleteClickListener(Activity_LocationHistory activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(activity);
            alertDialogBuilder1.setMessage("Are you sure to delete this item?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Reads the id when Yes is pressed, from the shared cursor's
                                // current position.
                                activity._id = activity.curaddress.getInt(activity.curaddress.getColumnIndexOrThrow("_id"));
                                activity.dbAdapter.delete(activity._id);
                                Toast.makeText(activity.getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                                // Restarting reloads the list without the deleted row.
                                activity.recreateActivity();
                                dialog.cancel();
                            } catch (Exception e) {
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            alertDialogBuilder1.create().show();
            // Cancels the row dialog right away, leaving only the confirmation visible.
            activity.dialog.cancel();
        }
    }
}
