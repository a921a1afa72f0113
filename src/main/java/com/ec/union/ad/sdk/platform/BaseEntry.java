/*
 * The entry's protected fields hold what the loading program passed in, so a subclass reads them
 * from there in onApplicationCreate and in the activity lifecycle methods it must implement.
 */
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * A platform plug-in's entry. The loading program hands in the context, the init params and a
 * listener through init, and the entry initialises in onApplicationCreate.
 */
public abstract class BaseEntry {

    /**
     * Name, version and permissions are not assigned here; they are left to subclasses.
     */
    protected String          sdkNm;
    protected String          sdkVer;
    protected String[]        sdkPermission;
    protected Context         mContext;
    protected JSONObject      mInitParams;
    protected IECInitListener mInitListener;

    /**
     * All three fields are set before onApplicationCreate runs, so the subclass sees them. A
     * second init call replaces them and initialises again.
     */
    public void init(Context context, JSONObject initParams, IECInitListener initListener) {
        mContext = context;
        mInitParams = initParams;
        mInitListener = initListener;
        onApplicationCreate();
    }

    public abstract void onApplicationCreate();

    public abstract void onActivityCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);
}
