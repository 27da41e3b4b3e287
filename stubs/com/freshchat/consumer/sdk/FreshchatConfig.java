// Stand-in for the Freshchat SDK's configuration: keeps the app's id, key and chosen options.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
    private final String appId;
    private final String appKey;
    private String domain;
    private boolean cameraCapture;
    private boolean gallerySelection;
    private boolean responseExpectation;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        cameraCapture = enabled;
    }

    public void setGallerySelectionEnabled(boolean enabled) {
        gallerySelection = enabled;
    }

    public void setResponseExpectationEnabled(boolean enabled) {
        responseExpectation = enabled;
    }
}
