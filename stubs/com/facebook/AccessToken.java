// Stand-in for the Facebook SDK's access token: the current log-in's token text and its expiry.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final long expiresAt;

    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static AccessToken a() {
        return current;
    }

    public static void setCurrent(AccessToken token) {
        current = token;
    }

    public String d() {
        return token;
    }

    public boolean m() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
