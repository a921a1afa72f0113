/*
 * Holds the six strings of a pay request. They are set once in the constructor and there are no
 * setters, so a request can't change after it is built.
 */
package com.ec.union.ecu.spg.model;

/**
 * What the game asks to pay for.
 */
public class DetailedPayInfo {

    private String payCode;
    private String cpOrderId;
    private String platOrderId;
    private String productName;
    private String productDesc;
    private String productPrice;

    /**
     * The argument order matters: all six parameters are Strings, so the compiler can't catch a
     * swap. The price is text too, such as "600".
     */
    public DetailedPayInfo(String payCode, String cpOrderId, String platOrderId, String productName,
                           String productDesc, String productPrice) {
        this.payCode = payCode;
        this.cpOrderId = cpOrderId;
        this.platOrderId = platOrderId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.productPrice = productPrice;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getPlatOrderId() {
        return platOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }
}
