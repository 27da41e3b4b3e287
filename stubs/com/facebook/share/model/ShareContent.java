// Stand-in for the Facebook SDK's share content base: what a share dialog puts into the intent
// that opens the app (the hashtag as extra "hashtag"; subclasses add their own content).
package com.facebook.share.model;

import android.content.Intent;

public abstract class ShareContent {
    private final ShareHashtag hashtag;

    ShareContent(ShareHashtag hashtag) {
        this.hashtag = hashtag;
    }

    public void putInto(Intent intent) {
        if (hashtag != null) {
            intent.putExtra("hashtag", hashtag.tag);
        }
    }
}
