package lanrotix.liveearthmap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

// Asks for confirmation before deleting the selected history entry.
class ActivityLocationHistoryClosure3x3 implements View.OnClickListener {
    final Activity_LocationHistory activity;

    ActivityLocationHistoryClosure3x3(Activity_LocationHistory activity) {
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
                            activity._id = activity.curaddress.getInt(activity.curaddress.getColumnIndexOrThrow("_id"));
                            activity.dbAdapter.delete(activity._id);
                            Toast.makeText(activity.getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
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
        activity.dialog.cancel();
    }
}
