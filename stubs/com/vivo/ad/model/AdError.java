// Stand-in for vivo's ad SDK (not shipped; a real app brings the SDK): an ad error.
package com.vivo.ad.model;

public class AdError {

    private final int    mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
