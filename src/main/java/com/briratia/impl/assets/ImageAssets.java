/*
 * Each constant carries its picture as base64 text in the public base64Data field; nothing here
 * decodes it.
 */
package com.briratia.impl.assets;

/**
 * Images shipped inside the SDK as base64 PNG data.
 */
public enum ImageAssets {
    /**
     * Placeholder: a plain light grey 8x8 PNG.
     */
    REDIRECT_LOADING_IMG("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mM4gQMwDC0JAJwulgEYko6kAAAAAElFTkSuQmCC");

    public final String base64Data;

    ImageAssets(String base64Data) {
        this.base64Data = base64Data;
    }
}
