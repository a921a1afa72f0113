// Stand-in for vivo's union SDK (not shipped; a real app brings the SDK): the real-name answer.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {

    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
