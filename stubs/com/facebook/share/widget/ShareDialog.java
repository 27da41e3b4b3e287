// Stand-in for the Facebook SDK's share dialog: shares through the Facebook app.
package com.facebook.share.widget;

import android.app.Activity;

public class ShareDialog extends ShareDialogBase {
    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.katana", 0xFB2);
    }
}
