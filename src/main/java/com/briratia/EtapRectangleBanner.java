package com.briratia;

/**
 * A loaded 300x250 banner (EtapAdType.Banner.MEDIUM_300X250). Stand-in part: the ad service
 * serves none, so no banner is ever handed to a listener.
 */
public class EtapRectangleBanner extends EtapBanner {
}
