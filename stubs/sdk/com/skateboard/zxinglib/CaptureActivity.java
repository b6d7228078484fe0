// Stands in for the zxing scanner screen (com.skateboard.zxinglib): no camera; the "decoded" text comes from the
// start Intent's "scan_text" extra or CaptureActivity.setNextText, is posted with EventBus tag "scanResult", and the screen closes.
package com.skateboard.zxinglib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.simple.eventbus.EventBus;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_TEXT = "scan_text";
    private static String nextText;

    /** Test hook: the text the next opened scanner decodes. */
    public static synchronized void setNextText(String text) {
        nextText = text;
    }

    private static synchronized String takeNextText() {
        String text = nextText;
        nextText = null;
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (text == null) {
            text = takeNextText();
        }
        if (text != null) {
            handleDecode(text);
        }
    }

    /** A decoded text: posted as "scanResult", then the screen closes. */
    public void handleDecode(String text) {
        EventBus.getDefault().post(text, "scanResult");
        finish();
    }

    /** The "enter the number instead" button: closes the scanner. */
    public void connectLockById() {
        finish();
    }

    public void jumpTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
