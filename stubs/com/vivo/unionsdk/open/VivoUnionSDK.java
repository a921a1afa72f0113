// Stand-in for vivo's union SDK (not shipped; a real app brings the SDK). Sign-in and billing are
// not rebuilt: login signs in the account that a caller put in beforehand (signIn), else reports
// a cancel; payV2 records the order and answers unpaid (PAY_FAILED) unless a test's own call set
// another answer (setPayAnswer); the query answers from that record, unpaid unless the order was
// paid or a test's own call marked it paid (markPaid). Answers come through the main looper.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class VivoUnionSDK {

    public static final int PAY_FAILED    = -2;
    public static final int QUERY_PAID    = 0;
    public static final int QUERY_UNPAID  = 2;
    public static final int QUERY_BAD_ARG = 3;

    private static final Map<String, OrderResultInfo> sOrders = new HashMap<>();
    private static final Set<String>                  sPaid   = new HashSet<>();

    private static String                  sAppId;
    private static OrderResultEventHandler sOrderHandler;
    private static VivoAccountCallback     sAccountCallback;
    private static String                  sUserName, sOpenId;
    private static int                     sAge;
    private static int                     sPayAnswer = PAY_FAILED;
    private static int                     sTransNo;
    private static VivoPayInfo             sLastPayInfo;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        sOrderHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    /**
     * The account that the next login signs in; a null openId signs out.
     */
    public static void signIn(String userName, String openId, int age) {
        sUserName = userName;
        sOpenId = openId;
        sAge = age;
    }

    public static void login(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                if (sOpenId != null) {
                    sAccountCallback.onVivoAccountLogin(sUserName, sOpenId, UUID.randomUUID().toString());
                } else {
                    sAccountCallback.onVivoAccountLoginCancel();
                }
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (sOpenId != null) {
                    callback.onGetRealNameInfoSucc(sAge > 0, sAge);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        });
    }

    public static void setPayAnswer(int resultCode) {
        sPayAnswer = resultCode;
    }

    public static VivoPayInfo getLastPayInfo() {
        return sLastPayInfo;
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        sLastPayInfo = payInfo;
        final OrderResultInfo order = new OrderResultInfo(payInfo.getCpOrderNo(), "T" + (++sTransNo), payInfo.getOrderAmount());
        sOrders.put(order.getCpOrderNumber(), order);
        final int answer = sPayAnswer;
        if (answer == 0) {
            sPaid.add(order.getCpOrderNumber());
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(answer, order);
            }
        });
    }

    /**
     * The order was paid outside the app: it is marked paid and handed to the order handler.
     */
    public static void markPaid(String cpOrderNumber) {
        sPaid.add(cpOrderNumber);
        OrderResultInfo order = sOrders.get(cpOrderNumber);
        final OrderResultInfo reported = order != null ? order : new OrderResultInfo(cpOrderNumber, "", "");
        post(new Runnable() {
            @Override
            public void run() {
                if (sOrderHandler != null) {
                    sOrderHandler.process(reported);
                }
            }
        });
    }

    public static void queryOrderResult(final String cpOrderNumber, final String transNo, final String productPrice,
                                        final QueryOrderCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                OrderResultInfo order = sOrders.get(cpOrderNumber);
                if (order == null || !order.getTransNo().equals(transNo)) {
                    callback.onResult(QUERY_BAD_ARG, new OrderResultInfo(cpOrderNumber, transNo, productPrice));
                } else {
                    callback.onResult(sPaid.contains(cpOrderNumber) ? QUERY_PAID : QUERY_UNPAID, order);
                }
            }
        });
    }

    public static void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {
        sOrders.remove(orderResultInfo.getCpOrderNumber());
        sPaid.remove(orderResultInfo.getCpOrderNumber());
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
