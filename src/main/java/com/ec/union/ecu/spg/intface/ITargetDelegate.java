/*
 * Contract for a pay channel. The host forwards application and activity lifecycle events and
 * permission and activity results to it. It also calls login, pay, checkMissingOrders and quit,
 * and each answers through its own listener; getType and getVersion identify the channel.
 */
package com.ec.union.ecu.spg.intface;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ec.union.ecu.spg.model.DetailedPayInfo;

import java.util.Map;

/**
 * A pay channel, driven by the aggregation SDK.
 */
public interface ITargetDelegate {

    String getType(Context ctx);

    String getVersion(Context ctx);

    void attachBaseContext(Application app);

    void onApplicationCreate(Application app);

    void onMainActivityCreate(Activity aty);

    void onStart(Activity aty);

    void onRestart(Activity aty);

    void onPause(Activity aty);

    void onResume(Activity aty);

    void onStop(Activity aty);

    void onDestroy(Activity aty);

    void onActivityResult(Activity aty, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity aty, Intent intent);

    void onRequestPermissionsResult(Activity aty, int requestCode, String[] permissions, int[] grantResults);

    void login(Activity aty, IECELoginResultListener resultListener);

    void pay(Activity aty, DetailedPayInfo payInfo, IECEPayResultListener resultListener);

    void checkMissingOrders(Activity aty, IMissingRewardResultListener resultListener);

    void quit(Activity aty, IECQuitResultListener resultListener);

    /**
     * userInfoData is a raw Map, so its key and value types are up to the caller.
     */
    void reportUserGameInfoData(Activity aty, Map userInfoData);

    void jumpSpecialArea(Activity aty);
}
