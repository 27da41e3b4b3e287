// Stand-in for the Facebook SDK's callback manager: keeps, by request code, the callbacks of the
// log-in and share screens and hands each activity result to its callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    // result turns an OK result's intent into what onSuccess gets, or null when it holds nothing
    public <T> void register(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result) {
        handlers.put(requestCode, (resultCode, data) -> {
            T value = resultCode == Activity.RESULT_OK ? result.apply(data) : null;
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (value != null) {
                callback.onSuccess(value);
            } else {
                callback.onError(new FacebookException("result code " + resultCode));
            }
        });
    }

    /**
     * Returns nothing here; the SDK's version returns whether a callback took the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler != null) {
            handler.accept(resultCode, data);
        }
    }
}
