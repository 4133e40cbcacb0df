package com.briratia;

/**
 * A loaded 300x250 banner (EtapAdType.Banner.MEDIUM_300X250).
 */
public class EtapRectangleBanner extends EtapBanner {
}
