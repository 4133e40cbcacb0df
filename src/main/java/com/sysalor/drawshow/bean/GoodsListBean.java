/*
 * Read-only model of a coupon page. Each GoodsBean keeps its values as strings, so callers compare
 * useState with "0" or "1" and must parse endDate themselves to compare dates. Nothing here sets
 * the fields.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

/**
 * One page of the user's coupons / goods.
 */
public class GoodsListBean {

    private List<GoodsBean> list;

    public List<GoodsBean> getList() {
        return list;
    }

    public static class GoodsBean {

        private String id;
        private String goodsName;
        private String goodsDesc;
        /**
         * yyyy-MM-dd HH:mm:ss
         */
        private String endDate;
        /**
         * "0" unused, "1" used
         */
        private String useState;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getUseState() {
            return useState;
        }
    }
}
