/*
 * Read-only model of the cloud-gallery reply: success comes back as text, and list holds one
 * ListBean per stored drawing. Every field is private with a getter only, except
 * ListBean.createTime, which can be overwritten after the reply is read, for example to reformat
 * the time for display.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

/**
 * The user's drawings kept on the server (cloud gallery).
 */
public class GalleryNetBean {

    private String success;
    private List<ListBean> list;

    public String getSuccess() {
        return success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String fileName;
        private String fileSize;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
