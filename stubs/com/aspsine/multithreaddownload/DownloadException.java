// Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload, not served):
// why a download failed.
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {

    public DownloadException(String detailMessage) {
        super(detailMessage);
    }

    public DownloadException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
