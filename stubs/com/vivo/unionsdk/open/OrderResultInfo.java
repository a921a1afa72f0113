// Stand-in for vivo's union SDK (not shipped; a real app brings the SDK): an order's result.
package com.vivo.unionsdk.open;

public class OrderResultInfo {

    private final String mCpOrderNumber;
    private final String mTransNo;
    private final String mProductPrice;

    public OrderResultInfo(String cpOrderNumber, String transNo, String productPrice) {
        mCpOrderNumber = cpOrderNumber;
        mTransNo = transNo;
        mProductPrice = productPrice;
    }

    public String getCpOrderNumber() {
        return mCpOrderNumber;
    }

    public String getTransNo() {
        return mTransNo;
    }

    public String getProductPrice() {
        return mProductPrice;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + mCpOrderNumber + ", transNo=" + mTransNo
                + ", productPrice=" + mProductPrice + "}";
    }
}
