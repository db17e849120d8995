package com.selviro.ai.data.response;

/**
 * An activation plan. timeType: "1" forever, "2" days, "3" months, "4" years, each timeCount
 * long; isDiscount "1" marks the discounted plans.
 */
public class ChargeInfo {

    private String chargeId;
    private String salePrice;
    private String oldPrice;
    private String isDiscount;
    private String timeType;
    private String timeCount;

    public String getChargeId() {
        return chargeId;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getTimeCount() {
        return timeCount;
    }
}
