// Stand-in for the Cashfree SDK's Google Pay readiness listener, handed in by the SDK's caller.
package com.cashfree.pg.ui.gpay;

public interface GpayReadinessListener {
    void onReady();

    void onNotReady();
}
