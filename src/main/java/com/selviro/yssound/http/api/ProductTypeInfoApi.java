/*
 * Queries product/type on the global server with only bid; Bean returns the logo image address and
 * the website address, filled from the JSON reply.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取品牌信息（logo 与官网）
 */
public final class ProductTypeInfoApi implements IRequestApi {

    private int bid;

    public ProductTypeInfoApi(int bid) {
        this.bid = bid;
    }

    @Override
    public String getApi() {
        return "product/type";
    }

    public static final class Bean {

        /** logo 图片地址 */
        private String img;
        /** 官网地址 */
        private String website;

        public String getImg() {
            return img;
        }

        public String getWebsite() {
            return website;
        }
    }
}
