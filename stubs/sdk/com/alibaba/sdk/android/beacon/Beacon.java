// Stands in for Alibaba's Beacon remote-config client (the types push/config/ConfigUpdateListener uses).
package com.alibaba.sdk.android.beacon;

import java.util.List;

public class Beacon {
    public interface OnUpdateListener {
        void onUpdate(List<Config> configs);
    }

    public static class Config {
        public final String key;
        public final String value;

        public Config(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
