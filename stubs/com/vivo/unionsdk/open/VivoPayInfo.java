// Stand-in for vivo's union SDK (not shipped; a real app brings the SDK): an order to pay.
package com.vivo.unionsdk.open;

public class VivoPayInfo {

    private String mAppId, mCpOrderNo, mExtInfo, mNotifyUrl, mOrderAmount, mProductDesc, mProductName,
            mVivoSignature, mExtUid;

    public String getCpOrderNo() {
        return mCpOrderNo;
    }

    public String getOrderAmount() {
        return mOrderAmount;
    }

    public String getVivoSignature() {
        return mVivoSignature;
    }

    public static class Builder {

        private final VivoPayInfo mInfo = new VivoPayInfo();

        public Builder setAppId(String appId) {
            mInfo.mAppId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            mInfo.mCpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            mInfo.mExtInfo = extInfo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            mInfo.mNotifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            mInfo.mOrderAmount = orderAmount;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            mInfo.mProductDesc = productDesc;
            return this;
        }

        public Builder setProductName(String productName) {
            mInfo.mProductName = productName;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            mInfo.mVivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            mInfo.mExtUid = extUid;
            return this;
        }

        public VivoPayInfo build() {
            return mInfo;
        }
    }
}
