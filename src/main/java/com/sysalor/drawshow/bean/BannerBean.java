/*
 * Carries a count and a list of banner entries, each with image names, click targets, a link
 * string, an id and an optional menu. The outer class and its entries both implement Serializable,
 * so a whole BannerBean can pass through Java serialization as one object graph. Every member is a
 * plain getter or setter with no checks or derived values.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {

    /**
     * size is stored on its own and is not derived from list, so the two can disagree; nothing
     * here keeps them in step.
     */
    private int size;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Neither this class nor BannerBean declares a serialVersionUID, so the JVM computes one from
     * the class shape, and changing the fields can stop earlier serialized instances from being
     * read back.
     */
    public static class ListBean implements Serializable{

        private String clickFileName;
        /**
         * clickFileName and clickFileNames are independent fields; setting one leaves the other
         * unchanged.
         */
        private List<String> clickFileNames;
        private String clickMenuId;
        private String custId;
        private String fileName;
        private String http;
        /**
         * Reads as 0 when never set, since it is a primitive int.
         */
        private int id;
        private String imgName;
        /**
         * Serializing a ListBean whose menu is non-null throws NotSerializableException unless
         * MenusConfigBean.MenusBean is itself Serializable.
         */
        private MenusConfigBean.MenusBean menu;


        private String name;
        private String type;
        private String uploadShareImageId;

        public String getClickFileName() {
            return clickFileName;
        }

        public List<String> getClickFileNames() {
            return clickFileNames;
        }

        public String getClickMenuId() {
            return clickMenuId;
        }

        public String getCustId() {
            return custId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getHttp() {
            return http;
        }

        public int getId() {
            return id;
        }

        public String getImgName() {
            return imgName;
        }

        public MenusConfigBean.MenusBean getMenu() {
            return menu;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUploadShareImageId() {
            return uploadShareImageId;
        }

        public void setClickFileName(String clickFileName) {
            this.clickFileName = clickFileName;
        }

        public void setClickFileNames(List<String> clickFileNames) {
            this.clickFileNames = clickFileNames;
        }

        public void setClickMenuId(String clickMenuId) {
            this.clickMenuId = clickMenuId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setHttp(String http) {
            this.http = http;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public void setMenu(MenusConfigBean.MenusBean menu) {
            this.menu = menu;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUploadShareImageId(String uploadShareImageId) {
            this.uploadShareImageId = uploadShareImageId;
        }
    }
}
