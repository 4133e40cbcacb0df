/*
 * Enumerates ad error kinds, each pairing a numeric code with a message taken from Constants;
 * valueOf(int) maps a code back to its constant by linear search.
 */
package com.briratia;

import com.briratia.impl.Constants;

public enum AdError {

    NO_NETWORK(100001, Constants.NO_NETWORK_MSG),

    NO_OFFERS(100002, Constants.NO_OFFERS_MSG),

    NO_MATERIAL(100008, Constants.NO_MATERIAL_MSG),

    NO_APPKEY(100003, Constants.NO_APPKEY_MSG),

    ADDISPLAYSTYLE_REQUIRED(100004, Constants.ADDISPLAYSTYLE_REQUIRED_MSG),

    SERVER_ERROR(100006, Constants.SERVER_ERROR_MSG),

    ALL_ADS_COMSUMED(100007, Constants.ALL_ADS_COMSUMED_MSG),

    ILLEGAL_PLACEMENT_ID(100008, Constants.ILLEGAL_PLACEMENT_ID_MSG),

    REQUEST_FREQUENTLY(100009, Constants.REQUEST_FREQUENTLY_MSG),

    ALREADY_DISPLAYED(100010, Constants.ALREADY_DISPLAYED_MSG),

    PLACEMENT_TYPE_ERROR(100011, Constants.PLACEMENT_TYPE_ERROR_MSG);

    /**
     * 自定义的错误码
     */
    private int errorCode;
    private String msg;

    AdError(int errorCode, String msg) {

        this.errorCode = errorCode;
        this.msg = msg;

    }

    /**
     * Scans constants in declaration order and returns the first whose code matches, or null when
     * none does; 100008 is shared by NO_MATERIAL and ILLEGAL_PLACEMENT_ID, so it yields
     * NO_MATERIAL.
     */
    public static AdError valueOf(int code) {

        for (AdError value : AdError.values()) {

            if (value.getErrorCode() == code) {

                return value;
            }

        }
        return null;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMsg() {

        return msg;

    }

}
