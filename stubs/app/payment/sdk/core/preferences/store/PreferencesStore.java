// Replacement for the Cashfree SDK's preferences store: keeps the SDK's values (the order being
// paid and the last order) in SharedPreferences.
package app.payment.sdk.core.preferences.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.payment.sdk.core.preferences.data.PreferencesData;

import java.util.Map;

public class PreferencesStore {
    private static final String NAME = "cashfree_pg_sdk";

    public PreferencesData data = new PreferencesData();

    public void load(Context context) {
        data.values.clear();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getAll().entrySet()) {
            data.values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    // Writes exactly the values: what is not in them is dropped
    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, String> entry : data.values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public void clear() {
        data.values.clear();
    }
}
