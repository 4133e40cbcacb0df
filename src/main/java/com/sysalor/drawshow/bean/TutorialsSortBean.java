/*
 * Holds a list of tutorial groups and a count; both classes are Serializable, so the whole object
 * can be written through Java serialization.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;
import java.util.List;

public class TutorialsSortBean implements Serializable {

    /**
     * 辅导课列表
     */

    private int size;
    /**
     * size is stored apart from the list and is not updated by setList, so the two can disagree.
     */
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
     * Must be Serializable itself, because serializing the outer bean's list writes each of these
     * objects.
     */
    public static class ListBean implements Serializable {
        /**
         * name : Beginner Tutorials
         * subName :  for beginners get started by learns basics
         * id : 9
         * width : 280
         * height : 400
         * thumnailPath : /images/tutorials_icon/19.jpg
         * tutorialCount : 43
         * isNew : 1
         */

        private String name;
        private String subName;
        private int id;
        /**
         * Width and height are Strings although the sample shows whole numbers, so they must be
         * parsed before any arithmetic.
         */
        private String width;
        private String height;
        private String thumnailPath;
        /**
         * tutorialCount is also a String, e.g. "43" in the sample.
         */
        private String tutorialCount;
        /**
         * isNew is an int, 1 in the sample; this class gives it no further meaning.
         */
        private int isNew;

        public String getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public int getIsNew() {
            return isNew;
        }

        public String getName() {
            return name;
        }

        public String getSubName() {
            return subName;
        }

        /**
         * The sample path starts with "/" and has no host part.
         */
        public String getThumnailPath() {
            return thumnailPath;
        }

        public String getTutorialCount() {
            return tutorialCount;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public void setThumnailPath(String thumnailPath) {
            this.thumnailPath = thumnailPath;
        }

        public void setTutorialCount(String tutorialCount) {
            this.tutorialCount = tutorialCount;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
