/*
 * Shows the driving-route layout and does nothing else; any behavior comes from that layout's
 * views.
 */
package lanrotix.liveearthmap;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DrivingRouteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_drivingroute);
    }
}
