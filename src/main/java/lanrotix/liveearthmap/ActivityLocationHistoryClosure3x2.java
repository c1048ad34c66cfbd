package lanrotix.liveearthmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Opens the selected history entry on the map.
class ActivityLocationHistoryClosure3x2 implements View.OnClickListener {
    final Activity_LocationHistory activity;

    ActivityLocationHistoryClosure3x2(Activity_LocationHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity._id = activity.curaddress.getInt(activity.curaddress.getColumnIndexOrThrow("_id"));
            String address = activity.curaddress.getString(activity.curaddress.getColumnIndexOrThrow("address"));
            Double latitude = activity.curaddress.getDouble(activity.curaddress.getColumnIndexOrThrow("lat"));
            Double longitude = activity.curaddress.getDouble(activity.curaddress.getColumnIndexOrThrow("lon"));
            Intent intent = new Intent(activity, GetHistoryLocation.class);
            intent.putExtra("historyaddress", address);
            Bundle b = new Bundle();
            b.putDouble("latitude", latitude);
            intent.putExtras(b);
            b.putDouble("longitude", longitude);
            intent.putExtras(b);
            activity.startActivity(intent);
            activity.dialog.cancel();
        } catch (Exception e) {
        }
    }
}
