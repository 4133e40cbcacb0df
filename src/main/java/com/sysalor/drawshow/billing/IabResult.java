/*
 * Wraps one integer response code and classifies it: exactly zero counts as success, and every
 * other value, whether a positive store code or a negative helper code, counts as failure.
 */
package com.sysalor.drawshow.billing;

/**
 * The outcome of an IabHelper operation: the store's response code (0 = OK) or one of IabHelper's
 * own negative codes, such as IabHelper.USER_CANCELLED.
 */
public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
