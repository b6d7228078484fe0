/*
 * Draws the laid-out text itself, one character at a time, and stretches each line that does not
 * end a paragraph to the layout's width. It reuses the layout TextView already built for line
 * breaks and baselines. Until that layout exists it falls back to the normal drawing.
 */
package com.synovex.alock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that spreads each wrapped line to the full width, so Chinese text lines up at both
 * edges. The last line of a paragraph stays left-aligned. Spans are not drawn.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there are no line breaks to justify, so the plain TextView
        // drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Colour and drawable state are set on the paint on every draw, because the drawText calls
        // below do not go through TextView's own drawing.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float width = layout.getWidth();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            // A line is drawn as is when it is the last line of the text or ends in a newline,
            // that is, when it ends a paragraph.
            boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
            line = line.replace("\n", "");
            float x = getPaddingLeft();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            // A one-character line has no gap to spread, and the division below by length - 1
            // would then divide by zero.
            if (paragraphEnd || line.length() < 2) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            // The spare width is shared among the gaps between characters: a 10-character line
            // measuring 280 px in a 300 px layout gives each of its 9 gaps about 2.2 px.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                // Each character moves x on by its own measured width plus the shared gap, so the
                // last character ends at the right edge.
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
