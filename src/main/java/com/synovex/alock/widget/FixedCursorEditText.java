package com.synovex.alock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose cursor stays after the last character: a tap inside the text does not move
 * it, so typing always appends and deleting always removes from the end.
 */
public class FixedCursorEditText extends EditText {

    /**
     * False while the super constructor sets the first text, when the cursor must not be moved.
     */
    private boolean ready;

    public FixedCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
    }

    /**
     * The grey text shown while the field is empty.
     */
    public void setCustomHint(String hint) {
        setHint(hint);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any selection, including a range picked for copying, collapses to the end.
        int end = length();
        if (ready && (selStart != end || selEnd != end)) {
            // setSelection calls onSelectionChanged again, but with the cursor now at the end the
            // test fails, so it does not loop.
            setSelection(end);
        }
    }
}
