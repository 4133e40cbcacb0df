/*
 * Serializable description of one ad slot: the network's ad unit id, the advertiser, the placement
 * number and name, and the ad type string that the managers switch on. Its setters do no
 * validation, so a null adType reaches the managers and throws in their switch statements.
 */
package com.sysalor.drawshow.ad;

import java.io.Serializable;

public class DsAdBean implements Serializable {

    /**
     * Ad unit id, passed to the SDK and sent with every statistics record.
     */
    private String id;
    private String advertiser;
    private int placement;
    /**
     * One of "native", "banner", "interstitial" or "rewarded_video" for the managers to act on;
     * any other value is ignored by load.
     */
    private String adType;
    private String advertiserDetail;
    /**
     * Placement name sent with every statistics record.
     */
    private String placementDetail;

    public String getPlacementDetail() {
        return placementDetail;
    }

    public void setPlacementDetail(String placementDetail) {
        this.placementDetail = placementDetail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public int getPlacement() {
        return placement;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdvertiserDetail() {
        return advertiserDetail;
    }

    public void setAdvertiserDetail(String advertiserDetail) {
        this.advertiserDetail = advertiserDetail;
    }

}
