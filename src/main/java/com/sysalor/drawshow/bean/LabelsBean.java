/*
 * Groups three label lists with a size count and msg and success strings into one Serializable
 * holder with plain accessors.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;
import java.util.List;

public class LabelsBean implements Serializable {


    /**
     * Each list stays null until its setter runs, and each getter returns the stored list itself.
     */
    private List<LabelBean> activLabels;

    private List<LabelBean> list;

    private List<LabelBean> recomLabels;

    /**
     * size is stored on its own, and nothing here keeps it equal to the length of any list.
     */
    private int size;

    private String msg;

    /**
     * success is a string, not a boolean, so callers compare its text themselves.
     */
    private String success;

    public LabelsBean() {
    }

    public List<LabelBean> getActivLabels() {
        return activLabels;
    }

    public List<LabelBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public List<LabelBean> getRecomLabels() {
        return recomLabels;
    }

    public int getSize() {
        return size;
    }

    public String getSuccess() {
        return success;
    }

    public void setActivLabels(List<LabelBean> activLabels) {
        this.activLabels = activLabels;
    }

    public void setList(List<LabelBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecomLabels(List<LabelBean> recomLabels) {
        this.recomLabels = recomLabels;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
