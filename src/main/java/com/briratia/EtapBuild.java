/*
 * Holds the settings for one ad request, filled through a nested builder: the caller passes the
 * context, placement id, type and listener to the Builder constructor, chains any optional
 * setters, then calls build(), which copies each value into a new EtapBuild. All fields stay
 * public, so other code can change them after building.
 */
package com.briratia;

import android.content.Context;

import com.briratia.util.StringArrays;

public class EtapBuild {

    public Context mContext;

    public String mPlacementId;
    public IAdListener mAdListener;
    public String mChannel;
    public int mType;
    public String mCreatives;
    public EtapAdConfig mAdConfig;
    public int mAdsNum; //用于控制一次性返回几条广告
    /**
     * 广告点击后跳转浏览器的链接，如果开发者页面有相关设置需求需要通过使用此接口获取链接
     * */
    public IUrlAnalysisListener mClickUrl;
    public String loadFrom;

    public static class Builder{
        private Context context;//this指向当前Activity会有内存泄漏的隐患，应该使用getApplicationContext,这个可以避免内存泄漏。
        private int type;
        private String placementId;
        /**
         * Stays 0 unless setAdsNum is called, since the builder gives it no other default.
         */
        private int adsNum;
        private String channel;
        private String creatives;
        private IAdListener adListener;
        private IUrlAnalysisListener clickUrlListener;
        private String loadFrom;
        public Builder(Context context, String placementId, int type, IAdListener adListener) {
            this.context = context;
            this.type = type;
            this.placementId = placementId;
            this.adListener = adListener;
        }

        public EtapBuild build() {
            return new EtapBuild(this);
        }
        /**
         * @param adsNum 一次性返回多条广告中的条数
         */
        public Builder setAdsNum(int adsNum){
            this.adsNum = adsNum;
            return this;
        }
        public Builder setChannel(String channel){
            this.channel = channel;
            return this;
        }

        @Deprecated
        public Builder setClickUrlListener(IUrlAnalysisListener urlAnalysisListener){
            this.clickUrlListener = urlAnalysisListener;
            return this;
        }

        /**
         * 设置创意类型
         * */
        public Builder setCreatives(String... creatives){
            // The varargs are stored as one string made by StringArrays.join rather than as an
            // array, so mCreatives holds that joined form.
            this.creatives = StringArrays.join(creatives);
            return this;
        }

        /**
         * 设置广告加载来源
         */
        public Builder setLoadFrom(String from){
        	this.loadFrom=from;
        	return this;
        }

    }

    private EtapBuild(Builder builder){
        // The builder's context is only read here, at build time, so a null context passed to the
        // Builder constructor fails here with a NullPointerException rather than earlier.
        this.mContext = builder.context.getApplicationContext(); // 传入getApplicationContext()对象解决context内存泄漏问题
        this.mType = builder.type;
        this.mPlacementId = builder.placementId;
        this.mAdsNum = builder.adsNum;
        this.mChannel = builder.channel;
        this.mCreatives = builder.creatives;
        this.mAdListener = builder.adListener;
        // The builder has no setter for the config, so it is null after every build until other
        // code assigns the public field.
        this.mAdConfig = null;
        this.mClickUrl = builder.clickUrlListener;
        this.loadFrom = builder.loadFrom;
    }

    public Context getContext() {
        return mContext;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public int getType() {
        return mType;
    }

    /**
     * This is the only setter on the built object, so the type can be changed after build().
     */
    public void setType(int type){
        mType = type;
    }
}
