/*
 * Offers the same load and getAdView methods as AdmobAdManager for another network, but requests
 * nothing. Each supported type's loader calls onNext immediately, inside the load call, so a
 * caller that moves on when onNext fires passes over this network at once. getAdView always
 * returns null, so no ad from here is ever displayed.
 */
package com.sysalor.drawshow.ad;

import com.sysalor.drawshow.interfaces.AdListener2;

public class BatmobiAdManager extends BaseAdManager{
    /**
     * Created on the first getInstance call and reused afterward; the private constructor leaves
     * getInstance as the only way to make one.
     */
    public static BatmobiAdManager sManager;

    public static BatmobiAdManager getInstance() {
        if (sManager == null) {
            sManager = new BatmobiAdManager();
        }
        return sManager;
    }

    private BatmobiAdManager() {

    }

    /**
     * Dispatches native, banner and interstitial to loaders that answer with onNext before load
     * returns. rewarded_video and any other type match no case, so no callback fires for them. A
     * null bean does nothing, while a null type throws NullPointerException.
     */
    public void load(DsAdBean dsAdBean, AdListener2 requestListener) {
        if (dsAdBean != null) {
            switch (dsAdBean.getAdType()) {
                case "native":
                    // Only onNext reaches the caller, since the loaders below call nothing else on
                    // these wrappers.
                    loadNative(dsAdBean, new AdListener2() {
                        @Override
                        public void onSuccess(Object object, DsAdBean bean) {
                            if (requestListener != null && object != null && bean != null) {
                                requestListener.onSuccess(object, bean);
                            }
                        }

                        @Override
                        public void onNext() {
                            if (requestListener != null) {
                                requestListener.onNext();
                            }
                        }

                        @Override
                        public void onRewarded() {

                        }
                    });
                    break;
                case "banner":
                    loadBanner(dsAdBean, new AdListener2() {
                        @Override
                        public void onSuccess(Object object, DsAdBean bean) {
                            if (requestListener != null && object != null && bean != null) {
                                requestListener.onSuccess(object, bean);
                            }
                        }

                        @Override
                        public void onNext() {
                            if (requestListener != null) {
                                requestListener.onNext();
                            }
                        }

                        @Override
                        public void onRewarded() {

                        }
                    });
                    break;
                case "interstitial":
                    loadInterstitial(dsAdBean, new AdListener2() {
                        @Override
                        public void onSuccess(Object object, DsAdBean bean) {
                            if (requestListener != null && object != null && bean != null) {
                                requestListener.onSuccess(object, bean);
                            }
                        }

                        @Override
                        public void onNext() {
                            if (requestListener != null) {
                                requestListener.onNext();
                            }
                        }

                        @Override
                        public void onRewarded() {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Returns null for every input, so callers get no view from this network.
     */
    public Object getAdView(Object object, DsAdBean bean) {
        return null;
    }

    /**
     * Calls onNext synchronously, so the caller's handler runs before load returns.
     */
    private void loadInterstitial(DsAdBean bean, AdListener2 listener) {
        if (listener != null) {
            listener.onNext();
        }
    }

    /**
     * Calls onNext synchronously, so the caller's handler runs before load returns.
     */
    private void loadNative(DsAdBean bean, AdListener2 listener) {
        if (listener != null) {
            listener.onNext();
        }
    }

    /**
     * Public, unlike the other two loaders, so it can be called directly; it behaves the same.
     */
    public void loadBanner(DsAdBean bean, AdListener2 listener) {
        if (listener != null) {
            listener.onNext();
        }
    }

}
