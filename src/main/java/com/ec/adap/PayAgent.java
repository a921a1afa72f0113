/*
 * Connects the ITargetDelegate payment interface to VivoUnionSDK for login, payment, order
 * recovery and exit. At application create the SDK is set up only in the main process, along with
 * a handler that collects delivered order results into queryOrderInfoList for checkMissingOrders
 * to query later. login stores the account openId in mOpenId, and pay refuses with a failure while
 * it is null, so a successful login must come first. Before paying, pay saves an order record
 * through UtilVivo keyed by the order number; the pay and recovery callbacks read payCode,
 * cpOrderId and productName back from that record and delete it once an outcome is final. The
 * lifecycle hooks do nothing.
 */
package com.ec.adap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.intface.ITargetDelegate;
import com.ec.union.ecu.spg.model.DetailedPayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;
import com.ec.union.ecu.spg.tool.LogTool;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayAgent implements ITargetDelegate {

    /**
     * Returned unchanged by getVersion and getType.
     */
    private static final String PAY_VERSION = "4.5.0.1";
    private static final String PAY_TYPE = "vivopay";

    /**
     * Set by a successful login and cleared on logout; pay uses it both as the logged-in check and
     * as the ext uid of the order.
     */
    private String mOpenId;
    /**
     * Filled by the order result handler registered at application create and read by
     * checkMissingOrders, which removes an entry only after its order is confirmed paid.
     */
    private ArrayList<OrderResultInfo> queryOrderInfoList = new ArrayList<>();

    @Override
    public String getType(Context ctx) {
        return PAY_TYPE;
    }

    @Override
    public String getVersion(Context ctx) {
        return PAY_VERSION;
    }

    @Override
    public void attachBaseContext(Application app) {

    }

    @Override
    public void onApplicationCreate(Application app) {
        try {
            // Other processes of the app skip SDK setup and handler registration.
            if (UtilVivo.isMainProcess(app)) {
                VivoUnionSDK.initSdk(app, UtilVivo.getAppId(app), false);

                VivoUnionSDK.registerOrderResultEventHandler(new OrderResultEventHandler() {

                    @Override
                    public void process(OrderResultInfo orderResultInfo) {
                        LogTool.d("process: " + orderResultInfo);
                        if (orderResultInfo != null) {
                            LogTool.d("process2: " + orderResultInfo.toString());
                            // Null results are only logged and never queued.
                            queryOrderInfoList.add(orderResultInfo);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures are printed, not rethrown, so application startup goes on without the SDK.
            e.printStackTrace();
        }
    }

    @Override
    public void onMainActivityCreate(Activity aty) {

    }

    @Override
    public void onStart(Activity aty) {

    }

    @Override
    public void onRestart(Activity aty) {

    }

    @Override
    public void onPause(Activity aty) {

    }

    @Override
    public void onResume(Activity aty) {

    }

    @Override
    public void onStop(Activity aty) {

    }

    @Override
    public void onDestroy(Activity aty) {

    }

    @Override
    public void onActivityResult(Activity aty, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity aty, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity aty, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void login(final Activity aty, final IECELoginResultListener resultListener) {

        // The callback is registered before VivoUnionSDK.login so that the login result reaches
        // it.
        VivoUnionSDK.registerAccountCallback(aty, new VivoAccountCallback() {

            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                mOpenId = openId;
                LogTool.d("onVivoAccountLogin userName: " + userName + " ,openId: " + openId);

                if (resultListener != null) {
                    // Success is reported before the real-name query, whose result does not change
                    // the login outcome.
                    resultListener.onSuccess(new UserInfo(openId, userName));
                }

                getRealNameInfo(aty, openId);

            }

            @Override
            public void onVivoAccountLogout(int retCode) {
                LogTool.i("onVivoAccountLogout: " + retCode);
                // After logout, pay fails with the not-logged-in message until the next login.
                mOpenId = null;
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogTool.i("onVivoAccountLoginCancel");
                if (resultListener != null) {
                    resultListener.onFailure("Login Cancel");
                }
            }
        });

        VivoUnionSDK.login(aty);
    }

    /**
     * The real-name result is only logged; neither the age nor the flag is passed to any listener.
     */
    public void getRealNameInfo(final Activity aty, String openId) {

        VivoUnionSDK.getRealNameInfo(aty, new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                LogTool.d("onGetRealNameInfoSucc isRealName=" + isRealName + ", age=" + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                LogTool.d("onGetRealNameInfoFailed");
            }
        });
    }

    @Override
    public void pay(final Activity aty, DetailedPayInfo payInfo, final IECEPayResultListener resultListener) {
        // Uses the platform order id and falls back to the cp order id if reading it throws. The
        // chosen id becomes cpOrderNumber and the key of the saved order record.
        String myOrderId = null;
        try {
            myOrderId = payInfo.getPlatOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.i("getPlatOrderId failed.....");
            myOrderId = payInfo.getCpOrderId();
        }
        try {
            if (mOpenId != null) {
                // The signature is computed over this map with the sign key, so each value here
                // must equal the matching field set on the builder below; changing one side alone
                // makes them differ.
                HashMap<String, String> assembleParams = new HashMap<String, String>();
                assembleParams.put("appId", UtilVivo.getAppId(aty));
                assembleParams.put("cpOrderNumber", myOrderId);
                assembleParams.put("extInfo", "");
                assembleParams.put("notifyUrl", "");
                assembleParams.put("orderAmount", payInfo.getProductPrice());
                assembleParams.put("productDesc", payInfo.getProductDesc());
                assembleParams.put("productName", payInfo.getProductName());
                String signature = VivoSignUtils.getVivoSign(assembleParams, UtilVivo.getSignKey(aty));

                VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                        .setAppId(UtilVivo.getAppId(aty))
                        .setCpOrderNo(myOrderId)
                        .setExtInfo("")
                        .setNotifyUrl("")
                        .setOrderAmount(payInfo.getProductPrice())
                        .setProductDesc(payInfo.getProductDesc())
                        .setProductName(payInfo.getProductName())
                        .setVivoSignature(signature)
                        .setExtUid(mOpenId)
                        .build();

                // 调用支付
                UtilVivo.saveOrder(aty, myOrderId, payInfo.getCpOrderId(), payInfo.getProductName(), payInfo.getPayCode());
                // The order record was saved just before this call under myOrderId; every branch
                // below reads or removes it using the order number the SDK returns.
                VivoUnionSDK.payV2(aty, vivoPayInfo, new VivoPayCallback() {

                    @Override
                    public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                        LogTool.d("resultCode: " + resultCode + ", resultInfo: " + orderResultInfo.toString());

                        // 支付状态码： 0：成功 ，-1：取消交易，-100：未知状态，请查询订单，其它：支付失败
                        if (resultCode == 0) {
                            // 0：成功
                            LogTool.i("支付成功");

                            // Reads back the record saved before payment; optString gives empty
                            // strings for missing fields.
                            JSONObject order = UtilVivo.getOrderValueForKey(aty, orderResultInfo.getCpOrderNumber());

                            String payCode = order.optString("payCode", "");
                            String cpOrderId = order.optString("cpOrderId", "");
                            String productName = order.optString("productName", "");
                            resultListener.onSuccess(new PaymentResultInfo(payCode, cpOrderId, productName));

                            // 发送完成订单消息给vivo
                            VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
                            // The record is removed only after the completion notice is sent, so
                            // the same order is not rewarded again.
                            UtilVivo.removeOrder(aty, orderResultInfo.getCpOrderNumber());

                        } else if (resultCode == -1) {
                            // -1：取消交易
                            LogTool.i("取消支付");
                            resultListener.onCancel();

                            UtilVivo.removeOrder(aty, orderResultInfo.getCpOrderNumber());

                        } else if (resultCode == -100) {
                            // -100：未知状态,请查询订单
                            LogTool.i("未知状态，请查询订单");
                            // Asks for the final state using order number, transaction number and
                            // price. Code 0 follows the same success path as a direct payment,
                            // code 3 reports a parameter error, and any other code reports a
                            // failure.
                            UtilVivo.queryOrderResult(aty, orderResultInfo.getCpOrderNumber(), orderResultInfo.getTransNo(),
                                    orderResultInfo.getProductPrice(), new QueryOrderCallback() {
                                        @Override
                                        public void onResult(int queryResultCode, OrderResultInfo queryOrderResultInfo) {
                                            LogTool.d("queryResultCode: " + queryResultCode + ", queryOrderResultInfo: " + queryOrderResultInfo.toString());

                                            switch (queryResultCode) {
                                                // 0: 成功，查询到订单支付成功了
                                                case 0:
                                                    LogTool.i("查询到订单支付成功");

                                                    JSONObject order = UtilVivo.getOrderValueForKey(aty, queryOrderResultInfo.getCpOrderNumber());

                                                    String payCode = order.optString("payCode", "");
                                                    String cpOrderId = order.optString("cpOrderId", "");
                                                    String productName = order.optString("productName", "");
                                                    resultListener.onSuccess(new PaymentResultInfo(payCode, cpOrderId, productName));

                                                    // 发送完成订单消息给vivo
                                                    VivoUnionSDK.sendCompleteOrderNotification(queryOrderResultInfo);
                                                    // The query result's order number is the key here,
                                                    // matching the record saved before payment.
                                                    UtilVivo.removeOrder(aty, queryOrderResultInfo.getCpOrderNumber());
                                                    break;
                                                case 3:
                                                    LogTool.i("查询接口传参错误");

                                                    resultListener.onFailure("查询接口传参错误");
                                                    break;
                                                default:
                                                    LogTool.i("查询接口其它错误");

                                                    resultListener.onFailure("查询接口其它错误");
                                                    break;
                                            }
                                        }
                                    }
                            );

                        } else {
                            LogTool.i("支付失败");
                            // Every other result code is a failure and drops the saved record.
                            resultListener.onFailure("支付失败");

                            UtilVivo.removeOrder(aty, orderResultInfo.getCpOrderNumber());

                        }

                    }

                });

            } else {
                LogTool.i("还没登录");
                // Nothing is saved when not logged in, so there is no record to remove.
                resultListener.onFailure("还没登录");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogTool.i("pay fail...");
            LogTool.i("支付失败2");
            // Any exception while building or starting the payment is reported with its message,
            // and the record saved under myOrderId is removed.
            resultListener.onFailure("支付失败。" + ex.getMessage());

            UtilVivo.removeOrder(aty, myOrderId);
        }
    }

    /**
     * Starts one asynchronous query for each collected order result. A paid order is reported once
     * and then removed from both the list and local storage; code 3 reports a parameter error, and
     * other codes are silent, leaving the entry to be queried on the next call.
     */
    @Override
    public void checkMissingOrders(final Activity aty, final IMissingRewardResultListener resultListener) {
        try {
            for (int i = 0; i < queryOrderInfoList.size(); i++) {

                final OrderResultInfo orderResultInfo = queryOrderInfoList.get(i);

                // Each query uses the number, transaction number and price of the result the SDK
                // delivered.
                UtilVivo.queryOrderResult(aty, orderResultInfo.getCpOrderNumber(), orderResultInfo.getTransNo(),
                        orderResultInfo.getProductPrice(), new QueryOrderCallback() {
                            @Override
                            public void onResult(int queryResultCode, OrderResultInfo queryOrderResultInfo) {
                                switch (queryResultCode) {
                                    case 0:
                                        // vivo服务器告诉你支付成功了
                                        JSONObject order = UtilVivo.getOrderValueForKey(aty, orderResultInfo.getCpOrderNumber());

                                        String payCode = order.optString("payCode", "");
                                        String cpOrderId = order.optString("cpOrderId", "");
                                        String productName = order.optString("productName", "");
                                        resultListener.onSuccess(new PaymentResultInfo(payCode, cpOrderId, productName));

                                        // 发送完成订单消息给vivo
                                        VivoUnionSDK.sendCompleteOrderNotification(queryOrderResultInfo);
                                        queryOrderInfoList.remove(orderResultInfo);
                                        UtilVivo.removeOrder(aty, orderResultInfo.getCpOrderNumber());
                                        break;
                                    case 3:
                                        resultListener.onFailure("查询接口传参错误");
                                        break;
                                    default:

                                        break;
                                }

                            }
                        }
                );

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while starting the queries reach here; failures inside the
            // asynchronous callbacks do not.
            resultListener.onFailure("vivo 补单过程出错。" + e.getMessage());
        }
    }

    @Override
    public void quit(final Activity aty, final IECQuitResultListener resultListener) {
        // Shows the SDK exit prompt: confirming it calls onQuit and dismissing it calls onCancel.
        LogTool.i("执行退出 vivo sdk接口...");
        try {
            VivoUnionSDK.exit(aty, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    resultListener.onQuit();
                }

                @Override
                public void onExitCancel() {
                    resultListener.onCancel();
                }
            });
        } catch (Exception e) {
            // If the exit call throws, neither listener method is called.
            e.printStackTrace();
        }

    }

    @Override
    public void reportUserGameInfoData(Activity aty, Map userInfoData) {

    }

    @Override
    public void jumpSpecialArea(Activity aty) {

    }

}
