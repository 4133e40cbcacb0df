/*
 * Holds the advert rule response: one AdvertBean whose advert string picks the ad platform and
 * whose advertStyle picks the ad format, read by CptAdFragment to decide what to show.
 */
package com.sysalor.drawshow.bean;

public class AdBean {

    private AdvertBean advert;

    public AdvertBean getAdvert() {
        return advert;
    }

    public void setAdvert(AdvertBean advert) {
        this.advert = advert;
    }

    public static class AdvertBean {

        private String advert;
        private int id;
        /**
         * Matched as "banner" or "native" in CptAdFragment.showAd.
         */
        private String advertStyle;

        public String getAdvert() {
            return advert;
        }

        public void setAdvert(String advert) {
            this.advert = advert;
        }

        public String getAdvertStyle() {
            return advertStyle;
        }

        public void setAdvertStyle(String advertStyle) {
            this.advertStyle = advertStyle;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
