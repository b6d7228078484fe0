// Stands in for the Aliyun short-video SDK's license check: no licence server here, so it always refuses.
package com.aliyun.common.license;

import android.content.Context;

public class LicenseImpl {
    private static LicenseImpl instance;

    public static synchronized LicenseImpl getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseImpl();
        }
        return instance;
    }

    public void checkLicense(Context context) {
    }

    public boolean isLicenseCompletion() {
        return false;
    }
}
