// Stands in for Alibaba Cloud push's config manager that ConfigUpdateListener reports to: it keeps the last batch.
package com.alibaba.sdk.android.push.config;

import com.alibaba.sdk.android.beacon.Beacon;

import java.util.List;

public class ConfigManager {
    private volatile List<Beacon.Config> configs;

    void notifyBeaconConfigsReceived(List<Beacon.Config> configs) {
        this.configs = configs;
    }
}
