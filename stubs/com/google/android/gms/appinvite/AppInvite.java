// Stand-in for Play services App Invites' AppInvite entry points (App Invites are not rebuilt).
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public final class AppInvite {

    public static final Api<Void> API = new Api<>();
    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    private AppInvite() {
    }
}
