package com.mylhyl.acp;

import android.content.Context;

/**
 * Runtime permission requests: Acp.getInstance(context).request(options, listener).
 */
public class Acp {

    private static Acp instance;
    private final AcpManager acpManager;

    private Acp(Context context) {
        // The application context, so the singleton keeps no activity.
        acpManager = new AcpManager(context.getApplicationContext());
    }

    public static synchronized Acp getInstance(Context context) {
        // Only the first caller's context is used. Every later call shares this one AcpManager.
        if (instance == null) {
            instance = new Acp(context);
        }
        return instance;
    }

    /**
     * Calls listener.onGranted at once when everything is granted already; otherwise asks the
     * user (see AcpManager).
     */
    public void request(AcpOptions options, AcpListener listener) {
        acpManager.request(options, listener);
    }

    AcpManager getAcpManager() {
        return acpManager;
    }
}
