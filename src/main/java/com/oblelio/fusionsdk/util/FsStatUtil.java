package com.oblelio.fusionsdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Device and app facts sent with the fusion server requests.
 */
public class FsStatUtil {

    /**
     * The IMEI, or "" when the platform refuses it (no permission, no phone, API 29+ restrictions).
     */
    public static String getPhoneIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
            return imei != null ? imei : "";
        } catch (Exception e) {
            JyLog.w("getPhoneIMEI refused: " + e.getMessage());
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    public static String getFacNo(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getDeviceInfo() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The first non-loopback IPv4 address of the device, or "" when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            JyLog.e("getIpAddress failed: " + e.getMessage(), e);
        }
        return "";
    }

    public static String getAppName(Context context) {
        return JyUtil.getAppName(context, context.getPackageName());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The versionName of this app, or "" on failure.
     */
    public static String getPackageVersion(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (Exception e) {
            JyLog.e("getPackageVersion failed: " + e.getMessage(), e);
            return "";
        }
    }
}
