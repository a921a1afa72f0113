/*
 * Carries the payCode, cpOrderId and productName of a paid order, the same three fields that
 * UtilVivo.saveOrder stores; they are fixed at construction.
 */
package com.ec.union.ecu.spg.model;

public class PaymentResultInfo {

    private String payCode;
    private String cpOrderId;
    private String productName;

    public PaymentResultInfo(String payCode, String cpOrderId, String productName) {
        this.payCode = payCode;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductName() {
        return productName;
    }
}
