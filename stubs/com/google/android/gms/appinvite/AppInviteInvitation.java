// Stand-in for Play services App Invites' AppInviteInvitation. The intent names the Play services
// invitation screen (not on this machine) and carries the invitation's texts and links; the ids
// of sent invitations are read back from a result intent.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    private static final String ACTION = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    private static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    /** The ids of the invitations sent, or null when the result carries none. */
    public static String[] getInvitationIds(int resultCode, Intent data) {
        return data == null ? null : data.getStringArrayExtra(EXTRA_INVITATION_IDS);
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(ACTION).setPackage("com.google.android.gms");

        public IntentBuilder(CharSequence title) {
            intent.putExtra("com.google.android.gms.appinvite.TITLE", title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra("com.google.android.gms.appinvite.MESSAGE", message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra("com.google.android.gms.appinvite.DEEP_LINK", deepLink);
            return this;
        }

        public IntentBuilder setCustomImage(Uri imageUri) {
            intent.putExtra("com.google.android.gms.appinvite.CUSTOM_IMAGE", imageUri);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            intent.putExtra("com.google.android.gms.appinvite.CALL_TO_ACTION", callToActionText);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
