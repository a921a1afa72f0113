/*
 * Contract for an ad slot. load prepares the slot and isReady reports whether show can display it.
 * show places the ad in the container for the given position id and params and reports through the
 * listener. The remaining methods carry the host activity's lifecycle and state events to the
 * slot.
 */
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * One ad slot of a platform, driven by the aggregation SDK.
 */
public interface IECAd {

    void load(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener adListener);

    boolean isReady();

    void show(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener adListener);

    void setVisibility(boolean visibility);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration config);
}
