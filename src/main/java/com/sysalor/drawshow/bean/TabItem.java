/*
 * Holds one tab entry: a name, a url, ids and three int settings, all public and set by the
 * constructor.
 */
package com.sysalor.drawshow.bean;

public class TabItem {
    public String id;
    public String pid;
    public String newUrl;
    public String name;
    public String url;
    public int isFolder;
    public int startPos;
    public int interval;

    /**
     * The parameter order differs from the field order: name and url come first, and id, pid and
     * newUrl come last.
     */
    public TabItem(String name,String url, int isFolder, int startPos, int interval,String id,String pid,String newUrl){
    	this.pid=pid;
    	this.id=id;
    	this.newUrl=newUrl;
        this.name = name;
        this.url = url;
        this.isFolder = isFolder;
        this.startPos = startPos;
        this.interval = interval;

    }
}
