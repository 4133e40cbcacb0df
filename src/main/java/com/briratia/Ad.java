/*
 * Holds one native ad's campaign id, texts, icon and creatives. The fields have getters only, and
 * getCreatives looks up image url lists in a map keyed by size strings such as
 * AD_CREATIVE_SIZE_1200x627.
 */
package com.briratia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One native ad's content.
 */
public class Ad {
    /**
     * Creative size asked for with EtapBuild.Builder.setCreatives and read with getCreatives.
     */
    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";

    private String campId;
    private String name;
    private String description;
    private String icon;
    private String recommendMessage;
    private Map<String, List<String>> creatives;

    public String getCampId() {
        return campId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getRecommendMessage() {
        return recommendMessage;
    }

    /**
     * Image urls of the given creative size; empty when the ad has none.
     */
    public List<String> getCreatives(String size) {
        // A null map or an unknown size, e.g. "300x250", gives a new empty list. A stored list is
        // returned itself, so changing it changes the ad.
        List<String> urls = creatives == null ? null : creatives.get(size);
        return urls == null ? new ArrayList<String>() : urls;
    }
}
