// Stand-in for the Facebook SDK's result callback of log-in and share screens.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
