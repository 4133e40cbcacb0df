// Stand-in for the youth banner 1.4 library (com.youth.banner, not served): the style and
// indicator-gravity constants callers pass to Banner.
package com.youth.banner;

public class BannerConfig {
    /** Banner styles (setBannerStyle). */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravities (setIndicatorGravity). */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    public static final int TIME = 2000;
    public static final boolean IS_AUTO_PLAY = true;
}
