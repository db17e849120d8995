/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.StandInEarbuds;

/** Battery part of the earbuds' advertising info. */
public class NotifyAdvInfoParam {
    private final int leftDeviceQuantity;
    private final int rightDeviceQuantity;
    private final int chargingBinQuantity;
    private final boolean leftCharging;
    private final boolean rightCharging;
    private final boolean deviceCharging;

    public NotifyAdvInfoParam(StandInEarbuds earbuds) {
        leftDeviceQuantity = earbuds.leftBattery;
        rightDeviceQuantity = earbuds.rightBattery;
        chargingBinQuantity = earbuds.caseBattery;
        leftCharging = earbuds.leftCharging;
        rightCharging = earbuds.rightCharging;
        deviceCharging = earbuds.caseCharging;
    }

    public int getLeftDeviceQuantity() {
        return leftDeviceQuantity;
    }

    public boolean isLeftCharging() {
        return leftCharging;
    }

    public int getRightDeviceQuantity() {
        return rightDeviceQuantity;
    }

    public boolean isRightCharging() {
        return rightCharging;
    }

    public int getChargingBinQuantity() {
        return chargingBinQuantity;
    }

    public boolean isDeviceCharging() {
        return deviceCharging;
    }
}
