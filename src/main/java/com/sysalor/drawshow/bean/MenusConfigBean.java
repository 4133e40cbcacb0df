/*
 * Holds a menu configuration response: msg, a success string and a list of menu entries. Each
 * entry may carry its own list of child entries, which forms a tree of any depth. Almost every
 * entry field is a String, ids, times, order and flags included, so callers compare and parse them
 * themselves. Only isList and hasLabel are booleans, and both start false. Both classes are
 * Serializable, so the whole tree, children included, can be written through Java serialization.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;
import java.util.List;

public class MenusConfigBean implements Serializable {

    private String msg;
    private String success;
    /**
     * Null until setMenus is called; getMenus returns this same list, so callers must check for
     * null before iterating.
     */
    private List<MenusBean> menus;

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    public static class MenusBean implements Serializable{

        /**
         * orderId, pid and id are kept as text. Nothing in this class sorts entries by orderId or
         * links a child to a parent by pid, so the tree shape comes only from childrenMenus.
         */
        private String orderId;
        private String pid;
        private String createTime;
        private String id;
        private String name;
        private String updateTime;
        private String ico;
        /**
         * isUse, isFolder, display and styleType are strings with no checked set of allowed
         * values, so any text, or null, is stored as is and returned unchanged.
         */
        private String isUse;
        private String isFolder;
        private String newUrl;
        private String remark;
        private String bgColor;
        /**
         * Defaults to false; it is read through isList() and written through setList(boolean).
         */
        private boolean isList;
        /**
         * Nested entries of the same type. This is null for an entry whose children were never
         * set, so code walking the tree must check each level before iterating.
         */
        private List<MenusBean> childrenMenus;
        private String otherCustId;
        private String url;
        private String display;
        private String styleType;
        /**
         * Defaults to false and is read through isHasLabel, which joins the prefix "is" to the
         * field name.
         */
        private boolean hasLabel;

        public String getStyleType() {
            return styleType;
        }

        public void setStyleType(String styleType) {
            this.styleType = styleType;
        }

        public boolean isHasLabel() {
            return hasLabel;
        }

        public void setHasLabel(boolean hasLabel) {
            this.hasLabel = hasLabel;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOtherCustId() {
            return otherCustId;
        }

        public void setOtherCustId(String otherCustId) {
            this.otherCustId = otherCustId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPid() {
            return pid;
        }


        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getIco() {
            return ico;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getIsFolder() {
            return isFolder;
        }

        public void setIsFolder(String isFolder) {
            this.isFolder = isFolder;
        }




        public String getNewUrl() {
            return newUrl;
        }

        public void setNewUrl(String newUrl) {
            this.newUrl = newUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public boolean isList() {
            return isList;
        }

        /**
         * Despite its name, this sets the isList flag and does not set a list of entries; child
         * entries go through setChildrenMenus.
         */
        public void setList(boolean list) {
            isList = list;
        }

        public List<MenusBean> getChildrenMenus() {
            return childrenMenus;
        }

        public void setChildrenMenus(List<MenusBean> childrenMenus) {
            this.childrenMenus = childrenMenus;
        }
    }
}
