/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.base;

public class VoiceMode {
    private int mode;
    private int leftMax;
    private int rightMax;
    private int leftCurVal;
    private int rightCurVal;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLeftMax(int leftMax) {
        this.leftMax = leftMax;
    }

    public void setRightMax(int rightMax) {
        this.rightMax = rightMax;
    }

    public void setLeftCurVal(int leftCurVal) {
        this.leftCurVal = leftCurVal;
    }

    public void setRightCurVal(int rightCurVal) {
        this.rightCurVal = rightCurVal;
    }

    @Override
    public String toString() {
        return "VoiceMode{mode=" + mode + ", left=" + leftCurVal + "/" + leftMax + ", right=" + rightCurVal + "/" + rightMax + "}";
    }
}
