package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Small static helpers of the fusion layer.
 */
public class JyUtil {

    /**
     * The app label of the given package, or "" when it can't be read.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label != null ? label.toString() : "";
        } catch (Exception e) {
            JyLog.e("getAppName failed: " + e.getMessage(), e);
            return "";
        }
    }

    /**
     * The current time in unix seconds.
     */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Shows a short toast on the UI thread.
     */
    public static void showTip(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finds a public static method of className by name and argument count and invokes it with args.
     * Returns its result, or null (logged) on any failure, including a missing class or method.
     */
    public static Object reflectInvoke(String className, String methodName, Object[] args) {
        int argCount = args == null ? 0 : args.length;
        try {
            Method[] methods = Class.forName(className).getMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)
                        && Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes().length == argCount) {
                    return method.invoke(null, args);
                }
            }
            JyLog.e("reflectInvoke: no static method " + className + "." + methodName + " with " + argCount + " args");
        } catch (Throwable e) {
            JyLog.e("reflectInvoke " + className + "." + methodName + " failed: " + e, e);
        }
        return null;
    }
}
