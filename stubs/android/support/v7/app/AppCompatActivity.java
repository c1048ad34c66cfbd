// Stand-in for the support library's AppCompatActivity (not served): a plain framework Activity
// whose support fragment manager is the framework one.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // The framework manager, unlike the library, which returns a support FragmentManager.
        return getFragmentManager();
    }
}
