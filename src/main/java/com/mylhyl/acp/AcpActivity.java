package com.mylhyl.acp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The invisible screen that asks the system for the permissions of the current request and
 * receives the answers (and the return from the settings page) for AcpManager.
 */
public class AcpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands itself to the manager, which asks the system and later finishes it.
        Acp.getInstance(this).getAcpManager().requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant arrays are not passed on; the manager checks each permission again itself.
        Acp.getInstance(this).getAcpManager().onRequestPermissionsResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result ends the request with a fresh check. Only the settings page is started from
        // here.
        Acp.getInstance(this).getAcpManager().onSettingsResult();
    }
}
