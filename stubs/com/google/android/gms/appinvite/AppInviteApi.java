// Stand-in for Play services App Invites' AppInviteApi: with no Play services there is no
// invitation to read, so the result carries a not-connected status.
package com.google.android.gms.appinvite;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppInviteApi {

    AppInviteApi() {
    }

    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity,
            boolean launchDeepLink) {
        // Ignores launchDeepLink and never finds an invitation, unlike Play services.
        return new PendingResult<>(new AppInviteInvitationResult(
                new Status(Status.API_NOT_CONNECTED, "App Invites are not available")));
    }
}
