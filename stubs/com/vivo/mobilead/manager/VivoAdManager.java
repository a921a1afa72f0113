// Stand-in for vivo's ad SDK (not shipped; a real app brings the SDK): its initialisation.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.util.VOpenLog;

public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private String mAppId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        mAppId = appId;
        VOpenLog.d("init appId=" + appId);
    }

    public String getAppId() {
        return mAppId;
    }
}
