// Stand-in for the Facebook SDK's link share content: the link goes into the intent as its data.
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private final Uri uri;

    ShareLinkContent(Uri uri, ShareHashtag hashtag) {
        super(hashtag);
        this.uri = uri;
    }

    @Override
    public void putInto(Intent intent) {
        super.putInto(intent);
        intent.setData(uri);
    }

    public static class Builder {
        private Uri uri;
        private ShareHashtag hashtag;

        public Builder setContentUrl(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(uri, hashtag);
        }
    }
}
