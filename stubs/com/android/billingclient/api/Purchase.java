// Stand-in for Google Play Billing's purchase: package, product id and token of a bought item.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String packageName;
    private final String sku;
    final String token;

    /**
     * Built from three plain values, whereas the real Purchase is made from the store's JSON text
     * and signature.
     */
    Purchase(String packageName, String sku, String token) {
        this.packageName = packageName;
        this.sku = sku;
        this.token = token;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return token;
    }

    // The stand-in store only makes paid purchases.
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public static class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return result;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
