package lanrotix.liveearthmap;

import android.content.Intent;
import android.view.View;

// Shares the selected history entry as plain text.
class ActivityLocationHistoryClosure3x1 implements View.OnClickListener {
    final Activity_LocationHistory activity;

    ActivityLocationHistoryClosure3x1(Activity_LocationHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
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
