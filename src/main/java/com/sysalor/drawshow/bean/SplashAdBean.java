/*
 * Holds a splash ad response and clamps its display time into a usable range before callers read
 * it.
 */
package com.sysalor.drawshow.bean;

import android.text.TextUtils;

import com.sysalor.drawshow.util.NumberUtils;

import java.io.Serializable;

public class SplashAdBean implements Serializable {

    /**
     * success : Y
     * msg : It is successful andMessage display.
     * id : 1043
     * url : /share/sharePage.jsp?type=H5&op=f&uploadShareImageId=1043
     * displayTime : 2
     * imgName : 20180215152714640.jpgfdfds.jpg
     */

    private String success;
    private String msg;
    private int id;
    private String url;
    private String http;
    private String displayTime;

    /**
     * An empty value becomes "2" and is stored; a non-numeric one returns "2" without being
     * stored; above 5 is stored as "5", e.g. "9" gives "5"; a parsed value of 0 or less is stored
     * as "2"; 1 to 5 comes back unchanged.
     */
    public String getDisplayTime() {
        if (TextUtils.isEmpty(displayTime)) {
            displayTime = "2";
        }
        if (!NumberUtils.isNumeric(displayTime)){
            return "2";
        }
        int anInt = Integer.parseInt(displayTime);
        if (anInt > 5) {
            displayTime = 5 + "";
        } else if (anInt <= 0) {
            displayTime = "2";
        }
        return displayTime;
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

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after the accessors but serialized with the other fields, since Serializable covers
     * every non-transient instance field.
     */
    private String imgName;

}
