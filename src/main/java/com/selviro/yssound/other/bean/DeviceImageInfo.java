/*
 * Holds the three image URLs of one product colour. The constructor sets them together and the
 * setters change one at a time.
 */
package com.selviro.yssound.other.bean;

/**
 * Image URLs of one product colour: left earbud, right earbud and case.
 */
public class DeviceImageInfo {

    /**
     * Nothing here checks for null or empty values.
     */
    private String leftImg;
    private String rightImg;
    private String caseImg;

    /**
     * Argument order is left, right, case, the same as the getters.
     */
    public DeviceImageInfo(String leftImg, String rightImg, String caseImg) {
        this.leftImg = leftImg;
        this.rightImg = rightImg;
        this.caseImg = caseImg;
    }

    public String getLeftImg() {
        return leftImg;
    }

    public void setLeftImg(String leftImg) {
        this.leftImg = leftImg;
    }

    public String getRightImg() {
        return rightImg;
    }

    public void setRightImg(String rightImg) {
        this.rightImg = rightImg;
    }

    public String getCaseImg() {
        return caseImg;
    }

    public void setCaseImg(String caseImg) {
        this.caseImg = caseImg;
    }
}
