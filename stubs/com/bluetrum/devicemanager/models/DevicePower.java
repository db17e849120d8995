/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.models;

public class DevicePower {
    private final Power leftSidePower;
    private final Power rightSidePower;
    private final Power casePower;

    public DevicePower(Power leftSidePower, Power rightSidePower, Power casePower) {
        this.leftSidePower = leftSidePower;
        this.rightSidePower = rightSidePower;
        this.casePower = casePower;
    }

    public Power getLeftSidePower() {
        return leftSidePower;
    }

    public Power getRightSidePower() {
        return rightSidePower;
    }

    public Power getCasePower() {
        return casePower;
    }

    @Override
    public String toString() {
        return "DevicePower{left=" + leftSidePower + ", right=" + rightSidePower + ", case=" + casePower + "}";
    }

    public static class Power {
        private final int powerLevel;
        private final boolean charging;

        public Power(int powerLevel, boolean charging) {
            this.powerLevel = powerLevel;
            this.charging = charging;
        }

        public int getPowerLevel() {
            return powerLevel;
        }

        public boolean isCharging() {
            return charging;
        }

        @Override
        public String toString() {
            return powerLevel + (charging ? "+" : "");
        }
    }
}
