// Stands in for the Aliyun short-video recorder's timeline bar.
package com.aliyun.quview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecordTimelineView extends View {
    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
