/*
 * Asks product/info on the global server for the product identified by bid and pid; Bean holds the
 * name, the introduction as JSON text still to be parsed, and the image list.
 */
package com.selviro.yssound.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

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
        /** 产品图片（每种颜色依次为左耳、右耳、充电盒） */
        private List<String> images;

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
