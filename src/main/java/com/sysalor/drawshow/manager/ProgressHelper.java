/*
 * Wraps an OkHttp RequestBody and a ProgressRequestListener together in a new ProgressRequestBody
 * and returns it; nothing else is done here.
 */
package com.sysalor.drawshow.manager;

import okhttp3.RequestBody;

public class ProgressHelper {

        public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody ,ProgressRequestListener progressRequestListener) {
            // 包装完成的RequestBody
            return new ProgressRequestBody(requestBody, progressRequestListener);
        }

}
