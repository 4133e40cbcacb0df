/*
 * Lists ad formats with fixed int codes: 1 and 2 for native and interstitial, and 3 and 4 in the
 * nested Banner enum, so no code repeats across the two.
 */
package com.briratia;

/**
 * Ad formats; getType() is the int EtapBuild carries.
 */
public enum EtapAdType {
    NATIVE(1),
    INTERSTITIAL_320X480(2);

    private final int type;

    EtapAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public enum Banner {
        BANNER_320X50(3),
        MEDIUM_300X250(4);

        private final int type;

        Banner(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
