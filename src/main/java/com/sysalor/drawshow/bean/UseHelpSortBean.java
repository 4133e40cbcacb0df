/*
 * Models two-level help data: the response holds groups, each a ListBean with a name and a list of
 * UseHelpToolBean entries. Both levels use the adapter library's expandable and multi-item entity
 * types.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * use 帮助实体类
 */

public class UseHelpSortBean {

    /**
     * msg : List displayed successfully.
     * success : Y
     * list : [{"helpList":[{"helpImageList":["/images/help/1508/help_1.png"],"helpIcon":"","helpName":"About"}],"name":"Drawing Instructions"}]
     */

    private String msg;
    private String success;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }


    /**
     * Top-level group of the expandable list; its children live in the base class's sub-item list,
     * which this class does not fill from helpList.
     */
    public static class ListBean extends AbstractExpandableItem<UseHelpToolBean> implements MultiItemEntity {
        /**
         * helpList : [{"helpImageList":["/images/help/1508/help_1.png"],"helpIcon":"","helpName":"About"}]
         * name : Drawing Instructions
         */

        private String name;
        private List<UseHelpToolBean> helpList;

        public List<UseHelpToolBean> getHelpList() {
            return helpList;
        }

        public String getName() {
            return name;
        }

        public void setHelpList(List<UseHelpToolBean> helpList) {
            this.helpList = helpList;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            // Item type 0 and level 0 mark a group row; UseHelpToolBean returns 1 for both, so an
            // adapter can tell the two apart.
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }
}
