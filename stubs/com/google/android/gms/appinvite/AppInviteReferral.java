// Stand-in for Play services App Invites' AppInviteReferral. Only Play services put a referral
// into an intent, and they are not here, so no intent carries one.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteReferral {

    private AppInviteReferral() {
    }

    /**
     * Always false; the real method reads the intent.
     */
    public static boolean hasReferral(Intent intent) {
        return false;
    }

    public static String getDeepLink(Intent intent) {
        return null;
    }

    public static String getInvitationId(Intent intent) {
        return null;
    }
}
