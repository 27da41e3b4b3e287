// Replacement for the Cashfree SDK's preferences data: the values that PreferencesStore keeps.
package app.payment.sdk.core.preferences.data;

import java.util.HashMap;

public class PreferencesData {
    public HashMap<String, String> values = new HashMap<String, String>();
}
