// Stands in for Alibaba Cloud push's service interface.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    String getDeviceId();
}
