/*
 * Gives empty defaults for every AbstractAdListener callback plus onClicked and onShow, so
 * subclasses override only the events they care about.
 */
package com.sysalor.drawshow.ad;

public class OnAdListener implements AbstractAdListener {
    @Override
    public void onNext(DsAdBean adBean) {

    }

    @Override
    public void onSuccess(Object adObject, DsAdBean adBean) {

    }

    @Override
    public void onRewarded() {

    }

    @Override
    public void onClosed() {

    }

    public void onClicked() {
    }

    public void onShow() {

    }
}
