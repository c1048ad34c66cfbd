// Stand-in for Google Places' PlaceAutocomplete (Google's server, not served): builds the Intent that
// asks for the place picker and reads the picked Place, or the error status, back from its result.
// The picker's part is played by whoever returns that result, with the Place under EXTRA_PLACE.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PLACE = "place";
    public static final String EXTRA_STATUS = "status";

    public static Place getPlace(Context context, Intent data) {
        return (Place) data.getSerializableExtra(EXTRA_PLACE);
    }

    public static String getStatus(Context context, Intent data) {
        return data.getStringExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {

        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /**
         * Never throws here; the real one throws when Play services is missing or needs repair.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).putExtra(EXTRA_MODE, mode);
        }
    }
}
