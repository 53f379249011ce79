package com.quavolor.forest.bean;

/**
 * Reply of /v1/plaza/publish: pay 1 = the post waits for the payment described in paymentInfo.
 */
public class PublishBean {
    private int pay;
    private PaymentInfo paymentInfo;

    public int getPay() {
        return pay;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public static class PaymentInfo {
        /** Yuan. */
        private int fee;
        /** The order type to pay with. */
        private int type;

        public int getFee() {
            return fee;
        }

        public int getType() {
            return type;
        }
    }
}
