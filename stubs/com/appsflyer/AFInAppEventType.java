// Stand-in for the AppsFlyer SDK's in-app event type names.
package com.appsflyer;

public interface AFInAppEventType {
    String PURCHASE = "af_purchase";
}
