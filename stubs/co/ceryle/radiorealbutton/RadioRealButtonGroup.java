// Stand-in for the RadioRealButton library's RadioRealButtonGroup (a JitPack library, not served):
// a LinearLayout that tells its listener which of its RadioRealButton children was clicked, and its position.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RadioRealButtonGroup extends LinearLayout {

    private OnClickedButtonListener onClickedButtonListener;

    public interface OnClickedButtonListener {
        void onClickedButton(RadioRealButton button, int position);
    }

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickedButtonListener != null) {
                    // Only reports the click; unlike the library, this stub never moves the
                    // checked button.
                    onClickedButtonListener.onClickedButton((RadioRealButton) v, indexOfChild(v));
                }
            }
        });
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        onClickedButtonListener = listener;
    }
}
