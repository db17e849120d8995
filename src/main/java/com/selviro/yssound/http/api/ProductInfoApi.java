package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取产品库信息
 */
public final class ProductInfoApi implements IRequestApi {

    private int bid;
    private int pid;

    public ProductInfoApi(int bid, int pid) {
        this.bid = bid;
        this.pid = pid;
    }

    @Override
    public String getApi() {
        return "product/info";
    }

    public static final class Bean {

        /** 产品名称 */
        private String name;
        /** 产品介绍（json 文本） */
        private String introduce;

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
