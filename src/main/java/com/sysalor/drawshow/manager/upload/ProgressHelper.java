package com.sysalor.drawshow.manager.upload;

import okhttp3.RequestBody;

/**
 * Wraps a request body so that upload progress is reported to a listener.
 */
public class ProgressHelper {


    /**
     * Each call returns a new ProgressRequestBody around requestBody and progressRequestListener.
     */
    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody , ProgressRequestListener progressRequestListener){
        return new ProgressRequestBody(requestBody,progressRequestListener);
    }
}
