// Stand-in for the Facebook SDK's sharer: its Result is what a successful share hands onSuccess.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
