/*
 * Forwards each batch of configs from a Beacon update callback straight to the owning
 * ConfigManager, keeping no state of its own.
 */
package com.alibaba.sdk.android.push.config;

import com.alibaba.sdk.android.beacon.Beacon;

import java.util.List;

final class ConfigUpdateListener implements Beacon.OnUpdateListener {

    final ConfigManager manager;

    ConfigUpdateListener(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override
    public final void onUpdate(List<Beacon.Config> configs) {
        manager.notifyBeaconConfigsReceived(configs);
    }

}
