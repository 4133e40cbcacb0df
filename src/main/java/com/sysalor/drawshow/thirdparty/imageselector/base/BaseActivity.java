/*
 * Screen base for the picker. It turns the drawer flag off after the parent onCreate has run, and
 * asks for a runtime permission, first showing an explanation dialog when the system says one
 * should be shown. The answer arrives through the activity's usual permission result callback
 * under the given request code.
 */
package com.sysalor.drawshow.thirdparty.imageselector.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the picker's screens: the app's screen base without the menu drawer, plus asking for a
 * permission with a reason shown first when the user has refused it before.
 */
public class BaseActivity extends com.sysalor.drawshow.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns, so it affects only what reads the flag from then
        // on.
        mHasDrawer = false;
    }

    public void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the permission is already granted no request is made, so no result callback
        // arrives.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // Cancel only closes the dialog; no request is made and no result comes back.
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
}
