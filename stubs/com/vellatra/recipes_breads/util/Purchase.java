/*
 * Stand-in for Google Play in-app billing (see IabHelper): one bought item.
 */
package com.vellatra.recipes_breads.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    /**
     * Built straight from a sku and payload, unlike the sample's Purchase, which parses them from
     * the store's JSON.
     */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
