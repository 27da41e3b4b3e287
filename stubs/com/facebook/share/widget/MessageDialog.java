// Stand-in for the Facebook SDK's message dialog: shares through the Messenger app.
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialogBase {
    public MessageDialog(Activity activity) {
        super(activity, "com.facebook.orca", 0xFB3);
    }
}
