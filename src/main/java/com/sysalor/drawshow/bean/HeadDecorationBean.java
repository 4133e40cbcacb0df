/*
 * Read-only page of pendants: each ListBean pairs a display name with a file name. There are no
 * setters, and list is null unless something fills it.
 */
package com.sysalor.drawshow.bean;

import java.util.List;

/**
 * One page of avatar decorations (pendants).
 */
public class HeadDecorationBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        private String fileName;

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
