package com.selviro.ai.data.response;

/**
 * License server answer: errorCode 0 on success, data the license, licenseType its region
 * (Constant.LICENSE_TYPE_*) as a number string.
 */
public class LicenseResponse {

    private int errorCode;
    private String msg;
    private String data;
    private String licenseType;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getLicenseType() {
        return licenseType;
    }

    @Override
    public String toString() {
        return "LicenseResponse{errorCode=" + errorCode + ", msg='" + msg + "', data='" + data
                + "', licenseType='" + licenseType + "'}";
    }
}
