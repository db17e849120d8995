/*
 * Read-only holder of an order id and pay state; no setter or constructor in this class assigns
 * either field.
 */
package com.selviro.ai.data.response;

/**
 * Order state: payState 1 when paid.
 */
public class OrderInfo {

    private String orderId;
    private int payState;

    public String getOrderId() {
        return orderId;
    }

    public int getPayState() {
        return payState;
    }
}
