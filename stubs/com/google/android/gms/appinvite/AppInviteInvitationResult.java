// Stand-in for Play services App Invites' AppInviteInvitationResult.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Status;

public final class AppInviteInvitationResult {

    private final Status status;

    AppInviteInvitationResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
