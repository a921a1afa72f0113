/*
 * Initialises VivoAdManager when the application starts. onApplicationCreate requires init params
 * with a non-empty appId and a loadable SDK main class. It then sets SDK logging from isDebug,
 * initialises the manager with the application context and reports success. Otherwise it reports
 * onFail with code 111 for a missing or empty appId, or code 112 for a missing SDK class. The
 * activity lifecycle hooks do nothing.
 */
package com.ec.union.vivoad;

import android.app.Activity;
import android.app.Application;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

public class Entry extends BaseEntry {

    public Entry() {
        sdkNm = Config.PLATFORM_NAME;
        sdkVer = Config.PLATFORM_VER;
        sdkPermission = Config.PLATFORM_PERMISSION;
    }

    @Override
    public void onApplicationCreate() {
        // Null params and a missing appId key both lead to the same 111 failure in the outer else.
        if (mInitParams != null && mInitParams.has(Config.APP_ID)) {
            String appId = mInitParams.optString(Config.APP_ID);
            if (!Ut.isStringEmpty(appId)) {
                // Looked up through the context class loader; null means the SDK jar is not
                // present.
                if (Ut.getCls(mContext.getClassLoader(), Config.CLS_NM) != null) {
                    // SDK logging is off unless isDebug is true.
                    VOpenLog.setEnableLog(mInitParams.optBoolean(Config.IS_DEBUG, false));
                    // Uses getApplicationContext, so init gets the Application even when mContext
                    // is some other Context.
                    VivoAdManager.getInstance().init((Application) mContext.getApplicationContext(), appId);
                    if (mInitListener != null) {
                        mInitListener.onSuccess();
                    }
                } else {
                    if (mInitListener != null) {
                        mInitListener.onFail(new ECAdError(112, sdkNm + Config.AD_FLAG + sdkVer + Config.AD_MAIN_CLS_NOT_EXIST));
                    }
                }
            } else {
                if (mInitListener != null) {
                    mInitListener.onFail(new ECAdError(111, sdkNm + Config.AD_FLAG + sdkVer + Config.AD_PARAM_EMPTY));
                }
            }
        } else {
            if (mInitListener != null) {
                mInitListener.onFail(new ECAdError(111, sdkNm + Config.AD_FLAG + sdkVer + Config.AD_PARAM_EMPTY));
            }
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


}
