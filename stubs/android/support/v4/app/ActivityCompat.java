// Stand-in for the support library's ActivityCompat (not served): ContextCompat's checks, as the real one inherits them.
package android.support.v4.app;

import android.support.v4.content.ContextCompat;

/**
 * Unlike the library's class, this stub adds nothing, not even requestPermissions.
 */
public class ActivityCompat extends ContextCompat {
}
