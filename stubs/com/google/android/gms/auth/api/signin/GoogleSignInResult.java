// Stand-in for Google Sign-In's GoogleSignInResult: always the result of a sign-in that did not
// happen (no Play services here), so isSuccess() is false and there is no account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

    private final Status status;

    GoogleSignInResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        // Always null, even if the status were success.
        return null;
    }
}
