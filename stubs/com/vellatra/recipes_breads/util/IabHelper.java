/*
 * Stand-in for Google Play in-app billing, which can't be had here: no store is reached.
 * Setup succeeds, the inventory holds only what a test records with recordPurchase, and the
 * purchase flow fails for anything not recorded, so the app sees an unpaid user.
 */
package com.vellatra.recipes_breads.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** What the stand-in's store holds as bought; nothing unless a test records it. */
    private static final Inventory purchases = new Inventory();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    /**
     * Both arguments are ignored. The real helper keeps the key to check purchase signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** Records a purchase as the store would after payment; for tests only. */
    public static void recordPurchase(Purchase purchase) {
        purchases.addPurchase(purchase);
    }

    /** Forgets every recorded purchase. */
    public static void clearPurchases() {
        purchases.clear();
    }

    /**
     * Always succeeds, unlike the real helper, which binds the billing service and can fail.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /** Answers on the main thread, as the real query does once its background work ends. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), purchases);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        post(new Runnable() {
            public void run() {
                Purchase purchase = purchases.getPurchase(sku);
                if (purchase == null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                            "No store to buy " + sku + " from"), null);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
    }

    private void post(final Runnable answer) {
        handler.post(new Runnable() {
            public void run() {
                if (!disposed) answer.run();
            }
        });
    }
}
