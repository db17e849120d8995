package com.selviro.yssound.other.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Product library data cached per BID_PID (greenDAO entity, table DEVICE_PRODUCT_INFO).
 * info is the JSON of ProductInfoApi.Bean, typeInfo the JSON of ProductTypeInfoApi.Bean.
 */
public class DeviceProductInfo {

    private String BID_PID;
    private String info;
    private String typeInfo;

    public DeviceProductInfo() {
    }

    public DeviceProductInfo(String BID_PID, String info, String typeInfo) {
        this.BID_PID = BID_PID;
        this.info = info;
        this.typeInfo = typeInfo;
    }

    public String getBID_PID() {
        return BID_PID;
    }

    public void setBID_PID(String BID_PID) {
        this.BID_PID = BID_PID;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    /**
     * The product images from the "images" array of info: left, right, case for each colour of a
     * TWS product. Empty when info has none or is not JSON.
     */
    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray images = new JSONObject(info).optJSONArray("images");
            for (int i = 0; images != null && i < images.length(); i++) {
                list.add(images.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
