// Stand-in for the RadioRealButton library's RadioRealButton (a JitPack library, not served):
// a Button, labelled by android:text, that shows its checked state as selected.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RadioRealButton extends Button {

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }
}
