// Stand-in for com.freshchat.consumer.sdk.FreshchatConfig (Freshchat support chat SDK), written
// from the project's SupportActivity: the app's chat account and the attachment options.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
    private final String appId;
    private final String appKey;
    private boolean gallerySelectionEnabled;
    private boolean cameraCaptureEnabled;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setGallerySelectionEnabled(boolean enabled) {
        gallerySelectionEnabled = enabled;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        cameraCaptureEnabled = enabled;
    }
}
