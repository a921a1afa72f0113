/*
 * A logged-in user's open id and name, fixed at construction.
 */
package com.ec.union.ecu.spg.model;

public class UserInfo {

    private String openId;
    private String userName;

    /**
     * openId comes first and userName second.
     */
    public UserInfo(String openId, String userName) {
        this.openId = openId;
        this.userName = userName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }
}
