/*
 * Gets device location through the Baidu location SDK behind one shared instance. A caller first
 * asks for the coarse and fine location permissions through Acp. Only when both are granted does a
 * fresh client get configured and started. Each fix has its place description trimmed before it
 * reaches the caller's listener, and the client then stops after the first fix or keeps reporting
 * until stopLocation. All calls share the single locationClient field, so a new request stops
 * whatever client an earlier request left running.
 */
package com.bj.baselibrary.utils.map;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bj.baselibrary.utils.ToastUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class LocationUtils {
    /**
     * At most one live client at a time: location() replaces it and both stop paths set it to
     * null, so null means nothing is running.
     */
    private LocationClient locationClient;

    /**
     * Private so the only instance is the one LocationHolder creates.
     */
    private LocationUtils() {
    }

    /**
     * The JVM initializes LocationHolder on the first call here, which gives lazy, thread-safe
     * creation without locking.
     */
    public static LocationUtils getInstance() {
        return LocationUtils.LocationHolder.INSTANCE;
    }

    /**
     * Same as the three-argument overload with isStop set to true, so the client stops after the
     * first fix.
     */
    public void requestLocation(final Context mContext, final MyLocationListener listener) {
        Acp.getInstance(mContext).request(new AcpOptions.Builder().
                        setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        location(mContext, listener, true);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // On denial the listener is never called; the user only sees the toast.
                        ToastUtils.INSTANCE.show(mContext, "拒绝权限，无法定位");
                    }
                });
    }


    /**
     * With isStop false the client keeps delivering fixes to the listener until stopLocation is
     * called.
     */
    public void requestLocation(final Context mContext, final MyLocationListener listener, final boolean isStop) {
        Acp.getInstance(mContext).request(new AcpOptions.Builder().
                        setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        location(mContext, listener, isStop);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtils.INSTANCE.show(mContext, "拒绝权限，无法定位");
                    }
                });
    }

    private void location(Context context, MyLocationListener listener, boolean isStop) {
        // Stops the earlier client first so it does not keep running and calling its own listener
        // alongside the new one.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        // The periodic interval only matters when isStop is false; with isStop true the client
        // stops after its first callback.
        option.setScanSpan(10000); // 设置发起定位请求的间隔时间为10000ms
        option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.SetIgnoreCacheException(false); // 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        // Requests the place description that onReceiveLocation reads and trims.
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Example: "在A附近" loses its first character to give "A附近", then length 3 minus 2
                // leaves "A"; a null description passes through unchanged.
                String baiDuLocation = bdLocation.getLocationDescribe();
                // 去掉描述开头的"在"和结尾的"附近"
                if (baiDuLocation != null && baiDuLocation.startsWith("在")) {
                    baiDuLocation = baiDuLocation.substring(1);
                }
                if (baiDuLocation != null && baiDuLocation.endsWith("附近")) {
                    baiDuLocation = baiDuLocation.substring(0, baiDuLocation.length() - 2);
                }
                bdLocation.setLocationDescribe(baiDuLocation);
                listener.myLocation(bdLocation);
                // The stop uses the field, not a captured reference, so it acts on whatever client
                // the field holds when the fix arrives.
                if (isStop) {
                    locationClient.stop();
                    locationClient = null;
                }
            }
        });
        // The client has to be started before requestLocation asks it for an immediate fix.
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * Does nothing when no client is running, so it can be called more than once.
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Callback that receives each fix after the description has been trimmed.
     */
    public interface MyLocationListener {
        void myLocation(BDLocation bdLocation);
    }


    private static class LocationHolder {
        private static final LocationUtils INSTANCE = new LocationUtils();
    }
}
