package com.selviro.ai.data.response;

/**
 * A created order and the WeChat Pay request data for it.
 */
public class PayDataInfo {

    private String orderId;
    private PayData payData;

    public String getOrderId() {
        return orderId;
    }

    public PayData getPayData() {
        return payData;
    }
}
