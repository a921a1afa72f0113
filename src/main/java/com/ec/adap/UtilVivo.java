/*
 * Support calls for the payment adapter: a main-process check, reads of two manifest meta-data
 * values, a small order store in SharedPreferences keyed by order id, and a pass-through order
 * query. saveOrder, getOrderValueForKey and removeOrder all use the one preferences file, so an
 * order saved under an id is read and removed under that same id.
 */
package com.ec.adap;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.ec.union.ecu.spg.tool.LogTool;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;

import java.util.List;

public class UtilVivo {

    private static final String META_APP_ID   = "VIVO_APP_ID";
    private static final String META_SIGN_KEY = "VIVO_SIGN_KEY";
    private static final String ORDERS        = "vivo_orders";

    /**
     * Finds this process in the running list by pid and reports whether its name equals the
     * package name, which is the name of an app's default process. A null list, or no matching
     * pid, gives false.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    public static String getAppId(Context context) {
        return getMetaData(context, META_APP_ID);
    }

    public static String getSignKey(Context context) {
        return getMetaData(context, META_SIGN_KEY);
    }

    // A number in the manifest comes back as a number, so the value is read as text.
    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Absent meta-data, an absent key or any lookup failure falls through to the log line
            // and returns an empty string rather than null.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogTool.i("meta-data " + key + " 未配置");
        return "";
    }

    /**
     * Stores payCode, cpOrderId and productName as one JSON string under orderId. Saving the same
     * id again overwrites it, and apply writes to disk asynchronously; a failure is printed and
     * nothing is stored.
     */
    public static void saveOrder(Context context, String orderId, String cpOrderId, String productName, String payCode) {
        try {
            JSONObject order = new JSONObject();
            order.put("payCode", payCode);
            order.put("cpOrderId", cpOrderId);
            order.put("productName", productName);
            getOrders(context).edit().putString(orderId, order.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown id reads the default "{}", and unparsable text is caught, so in both cases the
     * caller gets an empty JSONObject, never null.
     */
    public static JSONObject getOrderValueForKey(Context context, String orderId) {
        try {
            return new JSONObject(getOrders(context).getString(orderId, "{}"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Removing an id that isn't stored leaves the file unchanged.
     */
    public static void removeOrder(Context context, String orderId) {
        getOrders(context).edit().remove(orderId).apply();
    }

    public static void queryOrderResult(Context context, String cpOrderNumber, String transNo, String productPrice,
                                        QueryOrderCallback callback) {
        VivoUnionSDK.queryOrderResult(cpOrderNumber, transNo, productPrice, callback);
    }

    /**
     * A private-mode file named by ORDERS, shared by the three order methods.
     */
    private static SharedPreferences getOrders(Context context) {
        return context.getSharedPreferences(ORDERS, Context.MODE_PRIVATE);
    }
}
