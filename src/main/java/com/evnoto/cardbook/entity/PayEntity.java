/*
 * Models the reply that starts a payment: the WeChat Pay fields appId, partnerId, prepayId,
 * nonceStr, timestamp and sign sit beside aliPayOrderString for Alipay, so which of them are
 * filled depends on the chosen payment type.
 */
package com.evnoto.cardbook.entity;

/**
 * An unpaid order with the parameters of its payment type.
 */
public class PayEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A string, passed on as the server gives it.
         */
        private String timestamp;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String sign;
        private String aliPayOrderString;

        public String getTimestamp() {
            return timestamp;
        }

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getSign() {
            return sign;
        }

        public String getAliPayOrderString() {
            return aliPayOrderString;
        }
    }
}
