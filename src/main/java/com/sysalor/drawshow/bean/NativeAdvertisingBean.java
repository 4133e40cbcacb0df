/*
 * Holds a title and body text, and marks itself as a row for a multi-type list adapter through
 * MultiItemEntity.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NativeAdvertisingBean implements MultiItemEntity{
    private String nativeTitle;
    private String adBody;

    public String getNativeTitle() {
        return nativeTitle;
    }

    public void setNativeTitle(String nativeTitle) {
        this.nativeTitle = nativeTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public void setAdBody(String adBody) {
        this.adBody = adBody;
    }

    @Override
    public int getItemType() {
        // Always reports type 1 whatever its fields hold, so every instance maps to the same row
        // type.
        return 1;
    }
}
