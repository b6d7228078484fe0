/*
 * Keeps the state of the current permission request (options, listener and the open AcpActivity)
 * in fields shared by the Acp singleton and AcpActivity. Calls arrive in this order: request, then
 * AcpActivity.onCreate calls requestPermissions, then the system answer reaches
 * onRequestPermissionsResult, and after a visit to settings onSettingsResult runs. Each of these
 * steps ends in finish.
 */
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one request at a time. Permissions already granted answer onGranted at once. Otherwise
 * AcpActivity asks the system; if any stay refused, AcpDialog names them and offers the app's
 * settings page ("设置"), after which they are checked again. Cancel answers onDenied.
 */
class AcpManager {

    /**
     * Request codes passed to the system; the AcpActivity callbacks shown do not compare them.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_SETTINGS = 2;

    private final Context context;
    private AcpOptions options;
    private AcpListener listener;
    private AcpActivity activity;

    AcpManager(Context context) {
        this.context = context;
    }

    void request(AcpOptions options, AcpListener listener) {
        // A new request overwrites the options and listener of any request still pending.
        this.options = options;
        this.listener = listener;
        if (deniedPermissions().isEmpty()) {
            listener.onGranted();
            return;
        }
        Intent intent = new Intent(context, AcpActivity.class);
        // The context is the application context, and starting an activity from a non-Activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void requestPermissions(AcpActivity activity) {
        this.activity = activity;
        // Checks again, because permissions may change between request and the activity's
        // creation; an empty list closes the activity and answers onGranted.
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            finish(denied);
            return;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    void onRequestPermissionsResult() {
        final List<String> denied = deniedPermissions();
        // Without an activity there is nowhere to show the dialog, so the still-denied permissions
        // go straight to onDenied.
        if (denied.isEmpty() || activity == null) {
            finish(denied);
            return;
        }
        final AcpDialog dialog = new AcpDialog(activity);
        dialog.showAcpDialog(denied, new AcpDialog.AcpListener() {
            @Override
            public void onClickReturn() {
                finish(denied);
            }

            @Override
            public void onClickCancel() {
                dialog.dismiss();
                finish(denied);
            }

            @Override
            public void onClickSet() {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // The return from settings lands in AcpActivity.onActivityResult, which calls
                // onSettingsResult to check again.
                activity.startActivityForResult(intent, REQUEST_SETTINGS);
            }
        });
    }

    void onSettingsResult() {
        finish(deniedPermissions());
    }

    /**
     * Closes AcpActivity and answers the listener once.
     */
    private void finish(List<String> denied) {
        // The activity is closed and cleared before the answer, and the listener is cleared before
        // it is called. A second finish, such as a return click after a cancel, therefore reaches
        // nobody.
        if (activity != null) {
            activity.finish();
            activity = null;
        }
        AcpListener answer = listener;
        listener = null;
        if (answer == null) {
            return;
        }
        if (denied.isEmpty()) {
            answer.onGranted();
        } else {
            answer.onDenied(denied);
        }
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        // Before any request, nothing counts as denied.
        if (options == null) {
            return denied;
        }
        // With options [CAMERA, LOCATION] and only CAMERA granted, the result is [LOCATION].
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
