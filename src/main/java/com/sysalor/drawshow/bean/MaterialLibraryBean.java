/*
 * Models a paged list of entries, each either a group or a single item, and an entry can nest
 * further entries through materials. Both classes are Serializable. ListBean also implements
 * MultiItemEntity, so a multi-type list adapter can ask each entry for its row type. getItemType
 * derives that type from the isGroup string. It does not use the type field, which holds NET by
 * default or whatever setType stored.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.util.ColorPalette;

import java.io.Serializable;
import java.util.List;

public class MaterialLibraryBean implements Serializable{

    /**
     * total and size are stored as given; nothing here checks them against the length of list.
     */
    private int total;
    private int size;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public int getSize() {
        return size;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }



    public static class ListBean implements Serializable, MultiItemEntity {

        /**
         * The four constants use distinct values 0 to 3, so a value held in type never equals a
         * value returned by getItemType.
         */
        public static final  int GROUP=0x000;
        public static final  int ITEM=0x001;
        public static final  int NET=0x002;
        public static final  int LOCAL=0x003;

        private String name;
        private String isGroup;
        private int id;
        /**
         * Defaults to NET for every new entry, until setType or Java deserialization stores
         * another value.
         */
        private int type = MaterialLibraryBean.ListBean.NET;
        private String fileName;
        private int downloadCnt;
        private int collectCnt;
        private String groupId;
        /**
         * Child entries of the same type, so a group can hold items. This is null when never set,
         * and getMaterials hands back this same list.
         */
        private List<ListBean> materials;
        /**
         * Each new ListBean takes its color from ColorPalette.getRandomPresetColor when it is
         * constructed, so two entries built one after the other may differ. setBackGroundColor or
         * Java deserialization replaces the picked value with the stored one.
         */
        private String backGroundColor = ColorPalette.getRandomPresetColor();
        //本地数据用:默认没选中
        private boolean isCheck;

        public String getBackGroundColor() {
            return backGroundColor;
        }

        public void setBackGroundColor(String backGroundColor) {
            this.backGroundColor = backGroundColor;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public List<ListBean> getMaterials() {
            return materials;
        }

        public void setMaterials(List<ListBean> materials) {
            this.materials = materials;
        }

        public String getName() {
            return name;
        }

        public String getIsGroup() {
            return isGroup;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getFileName() {
            return fileName;
        }

        public int getDownloadCnt() {
            return downloadCnt;
        }

        public int getCollectCnt() {
            return collectCnt;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIsGroup(String isGroup) {
            this.isGroup = isGroup;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setDownloadCnt(int downloadCnt) {
            this.downloadCnt = downloadCnt;
        }

        public void setCollectCnt(int collectCnt) {
            this.collectCnt = collectCnt;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        @Override
        public int getItemType() {
            // Only the exact string "1" counts as a group, giving GROUP (0). null, "0", "true" or
            // any other text gives ITEM (1). NET and LOCAL are never returned here.
            return "1".equals(isGroup)?GROUP:ITEM;
        }
    }
}
