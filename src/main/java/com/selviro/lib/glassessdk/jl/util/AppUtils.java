package com.selviro.lib.glassessdk.jl.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selviro.lib.glassessdk.jl.bean.DeviceDesc;

public class AppUtils {

    /**
     * @return the description, or null when the text is not valid JSON
     */
    public static DeviceDesc parseDeviceDescTxt(String descTxt) {
        try {
            return new Gson().fromJson(descTxt, DeviceDesc.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
