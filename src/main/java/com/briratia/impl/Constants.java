/*
 * Shared strings: readable texts for the ad load failures, the name of the View property the
 * shimmer animation moves, and the SDK's name. The *_MSG values are plain text, and keeping each
 * distinct lets a message alone identify its failure.
 */
package com.briratia.impl;

public final class Constants {
    public static final String NO_NETWORK_MSG = "no network";
    public static final String NO_OFFERS_MSG = "no fill: no ad offers";
    public static final String NO_MATERIAL_MSG = "no ad material";
    public static final String NO_APPKEY_MSG = "no app key";
    public static final String ADDISPLAYSTYLE_REQUIRED_MSG = "ad display style required";
    public static final String SERVER_ERROR_MSG = "server error";
    public static final String ALL_ADS_COMSUMED_MSG = "all ads consumed";
    public static final String ILLEGAL_PLACEMENT_ID_MSG = "illegal placement id";
    public static final String REQUEST_FREQUENTLY_MSG = "requests too frequent";
    public static final String ALREADY_DISPLAYED_MSG = "ad already displayed";
    public static final String PLACEMENT_TYPE_ERROR_MSG = "placement type error";

    /**
     * Property the shimmer highlight is animated along.
     */
    public static final String SHIMMER_PROPERTY = "translationX";

    public static final String SDK_NAME = "etap";

    private Constants() {
    }
}
