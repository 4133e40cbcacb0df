/*
 * Callback that receives a Uri, which may be null.
 */
package com.sysalor.drawshow.interfaces;

import android.net.Uri;

/**
 * Gets a Uri, such as the image picked for a report (null when none was picked).
 */
public interface UriCallback {
    void onUri(Uri uri);
}
