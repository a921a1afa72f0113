/*
 * Reports whether a plug-in's initialisation succeeded, with an ECAdError on failure.
 */
package com.ec.union.ad.sdk.platform;

public interface IECInitListener {

    void onSuccess();

    void onFail(ECAdError error);
}
