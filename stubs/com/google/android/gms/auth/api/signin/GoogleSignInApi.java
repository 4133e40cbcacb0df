// Stand-in for Google Sign-In's GoogleSignInApi (sign-in is not rebuilt). The sign-in intent names
// the Play services sign-in screen, which is not on this machine; a result read from any intent is
// a failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    /**
     * Ignores data and always fails, unlike Play services, which read the sign-in result from it.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(new Status(Status.API_NOT_CONNECTED, "Google sign-in is not available"));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.API_NOT_CONNECTED, "Google sign-in is not available"));
    }
}
