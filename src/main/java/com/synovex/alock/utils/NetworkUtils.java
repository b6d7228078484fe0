/*
 * Reports whether the device has a connected Wi-Fi or mobile network and sorts the current mobile
 * network type into 2G or 3G. isConnectedNet and isNetworkAvailable both rest on isWifiConnected
 * and isMobileConnected, which each ask ConnectivityManager about one transport.
 * getNetworkTypeGeneration reads TelephonyManager and tests the type code with is3G, then is2G.
 * ping separately runs the system ping command and judges outside reachability by its exit status.
 */
package com.synovex.alock.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 网络工具类：检查是否有网络（连接的是wifi还是mobile网络），并可判断移动网络是2g还是3g
 * <p>
 * 使用方法：
 * NetworkUtils.isConnectedNet(this, new NetworkUtils.NetCallback() { ... });
 */
public class NetworkUtils {
    private static final String TAG = "NetWorkUtils";//tag 名
    public static Uri URI_PREFERAPN = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Receives the result of isConnectedNet: exactly one of the two methods is called per check,
     * on the calling thread.
     */
    public interface NetCallback {
        void connect();

        void noConnect();
    }

    /**
     * 判断是否有网络连接
     *
     * @param context  上下文
     * @param callback 实现回调
     */
    public static void isConnectedNet(Context context, NetCallback callback) {
        if (isNetworkAvailable(context))
            callback.connect();//有连接
        else
            callback.noConnect();

    }

    //判断是否是2g,3g类型
    public static boolean is2G(int networkType, Context context) {
        // Matches only the GPRS, EDGE and CDMA type codes, so any other code, such as LTE or
        // unknown, returns false.
        return (networkType == TelephonyManager.NETWORK_TYPE_GPRS)
                || (networkType == TelephonyManager.NETWORK_TYPE_EDGE)
                || (networkType == TelephonyManager.NETWORK_TYPE_CDMA);
    }

    /**
     * The annotation quiets lint about constants such as NETWORK_TYPE_HSPAP. Being int constants,
     * they are inlined at compile time, so the comparisons also run on older API levels.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static boolean is3G(int networkType, Context context) {
        return (networkType == TelephonyManager.NETWORK_TYPE_UMTS)
                || (networkType == TelephonyManager.NETWORK_TYPE_HSDPA)
                || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A)
                || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_B)
                || (networkType == TelephonyManager.NETWORK_TYPE_HSPAP)
                || (networkType == TelephonyManager.NETWORK_TYPE_HSPA)
                || (networkType == TelephonyManager.NETWORK_TYPE_HSUPA)
                || (networkType == TelephonyManager.NETWORK_TYPE_EHRPD);
    }

    /**
     * 判断是否有网络
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Wi-Fi is checked first, and mobile is queried only when Wi-Fi is not connected. A device
        // online through any other transport gives false.
        return isWifiConnected(context) || isMobileConnected(context);
    }

    /**
     * 判断wifi
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when the device has no Wi-Fi network type, which falls through to false.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        } catch (Exception e) {
            // Any failure, such as a missing service, is logged and counted as not connected.
            Log.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * 判断手机网络
     */
    public static boolean isMobileConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Same steps as isWifiConnected, for the mobile transport; a null NetworkInfo means no
            // mobile radio and gives false.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * 获取网络类型.
     *
     * @param context 上下文
     * @return 网络类型
     */

    public static String getNetworkTypeGeneration(Context context, String networkTypeError) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager == null)
                return "unknown";
            // Example: NETWORK_TYPE_HSDPA matches is3G and returns "3G", while NETWORK_TYPE_LTE
            // matches neither list and ends at "unknown".
            int networkType = telephonyManager.getNetworkType();//获取移动网络，是几G
            if (is3G(networkType, context)) {//判断是否是3G
                return "3G";
            } else if (is2G(networkType, context)) {//判断是否是2G
                return "2G";
            }
        } catch (Exception e) {
            // Any exception from the lookup is logged and gives "unknown", the same as a missing
            // service.
            Log.e(TAG, e.toString());
        }
        return "unknown";
    }

    //ping外网是否能访问
    public static final boolean ping() {
        String result = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠
            // 的外网
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次
            // 读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            // All of the command's standard output is read before waiting, so the child process
            // cannot stall on a full output pipe; the text is only logged.
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Log.d("------ping-----", "result content : " + stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            // Exit status 0 means replies arrived; any other status, an I/O error or an
            // interruption leads to false.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }

        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            Log.d("----result---", "result = " + result);
        }
        return false;
    }
}
