// Stand-in for RongCloud's CircleTextProgressbar: a TextView (the caller writes the percentage) keeping a progress.
package io.rong.imkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleTextProgressbar extends TextView {
    private int progress;

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The value is only kept; nothing is drawn, unlike the SDK's ring.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
