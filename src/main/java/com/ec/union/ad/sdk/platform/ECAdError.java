/*
 * An error code paired with a message.
 */
package com.ec.union.ad.sdk.platform;

/**
 * An error that a plug-in reports to the aggregation SDK.
 */
public class ECAdError {

    /**
     * The message-only constructor leaves the code at -1, so new ECAdError("timeout") reports -1
     * and "timeout".
     */
    private int    code = -1;
    private String msg;

    public ECAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ECAdError(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
