/*
 * Holds one fixed placement strategy as JSON text in a string constant. The class has no methods,
 * so any parsing or lookup of that text is done by whatever code reads the constant.
 */
package com.sysalor.drawshow.ad;

/**
 * 变现优化的投放策略
 */
public class AdConfig {

    /**
     * The object holds a list of eleven entries. Each entry pairs an adsenseId from "1" to "11"
     * with an adverterIds value of "1", and the object also carries a success code of "000". Every
     * value is quoted, so readers get strings rather than numbers and must compare them as text.
     * The later entries open on the same line as the previous closing brace, which changes only
     * the layout, not the parsed result.
     */
    public static final String DEFAULT_CONFIG="{\n" +
            "    \"list\": [\n" +
            "        {\n" +
            "            \"adsenseId\": \"1\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"adsenseId\": \"2\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"adsenseId\": \"3\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"adsenseId\": \"4\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"adsenseId\": \"5\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"adsenseId\": \"6\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },        {\n" +
            "            \"adsenseId\": \"7\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },        {\n" +
            "            \"adsenseId\": \"8\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },        {\n" +
            "            \"adsenseId\": \"9\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },        {\n" +
            "            \"adsenseId\": \"10\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        },        {\n" +
            "            \"adsenseId\": \"11\",\n" +
            "            \"adverterIds\": \"1\"\n" +
            "        }" +
            "    ],\n" +
            "    \"msg\": \"\",\n" +
            "    \"success\": \"000\"\n" +
            "}";
}
