/*
 * Callbacks for an ad's course from ready through show and click to dismissal, or a failure
 * carrying an ECAdError.
 */
package com.ec.union.ad.sdk.platform;

public interface IECAdListener {

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(ECAdError error);
}
