// Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload, not served):
// what to download (uri) and where to (folder/name).
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadRequest {

    private final String mUri;
    private final File mFolder;
    private final CharSequence mName;

    private DownloadRequest(String uri, File folder, CharSequence name) {
        mUri = uri;
        mFolder = folder;
        mName = name;
    }

    public String getUri() {
        return mUri;
    }

    public File getFolder() {
        return mFolder;
    }

    public CharSequence getName() {
        return mName;
    }

    public static class Builder {
        private String mUri;
        private File mFolder;
        private CharSequence mName;

        public Builder setUri(String uri) {
            mUri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            mFolder = folder;
            return this;
        }

        public Builder setName(CharSequence name) {
            mName = name;
            return this;
        }

        public DownloadRequest build() {
            if (mUri == null || mFolder == null || mName == null) {
                throw new IllegalArgumentException("uri, folder and name must be set");
            }
            return new DownloadRequest(mUri, mFolder, mName);
        }
    }
}
