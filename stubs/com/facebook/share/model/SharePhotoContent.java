// Stand-in for the Facebook SDK's photo share content: the photos' bitmaps go into the intent
// as parcelable list extra "photos".
package com.facebook.share.model;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {
    private final ArrayList<Bitmap> bitmaps;

    SharePhotoContent(ArrayList<Bitmap> bitmaps, ShareHashtag hashtag) {
        super(hashtag);
        this.bitmaps = bitmaps;
    }

    @Override
    public void putInto(Intent intent) {
        super.putInto(intent);
        intent.putParcelableArrayListExtra("photos", bitmaps);
    }

    public static class Builder {
        private final ArrayList<Bitmap> bitmaps = new ArrayList<>();
        private ShareHashtag hashtag;

        public Builder addPhoto(SharePhoto photo) {
            // A null photo throws here, while the real SDK's builder skips it.
            bitmaps.add(photo.bitmap);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(bitmaps, hashtag);
        }
    }
}
