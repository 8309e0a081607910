// Stand-in for Google Play billing's client: connects, but the store behind it sells nothing
// (no products, no purchases, every purchase flow ends USER_CANCELED). Only test code may put a
// paying Store into BillingClient.store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** What the store answers. This default is unpaid: it owns and sells nothing. */
    public static class Store {
        public List<SkuDetails> skuDetails(SkuDetailsParams params) {
            return new ArrayList<>();
        }

        public List<PurchaseHistoryRecord> history(String skuType) {
            return new ArrayList<>();
        }

        /** The purchase a flow ends with, or null when the user cancels. */
        public Purchase purchase(Activity activity, BillingFlowParams params) {
            return null;
        }

        /** Response code for consuming or acknowledging a purchase token. */
        public int consume(String purchaseToken) {
            return BillingResponseCode.ITEM_NOT_OWNED;
        }

        public int acknowledge(String purchaseToken) {
            return BillingResponseCode.ITEM_NOT_OWNED;
        }
    }

    /** The store every client talks to; tests may replace it. */
    public static volatile Store store = new Store();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    /**
     * Always reports setup OK on the main thread and never calls onBillingServiceDisconnected; the
     * real client binds to the Play Store service and can report failure.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        MAIN.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        MAIN.post(() -> {
            Purchase purchase = store.purchase(activity, params);
            if (purchase == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
            }
        });
        // Returns OK even when the store then cancels; the real call can return an error at once,
        // such as when the client is not connected.
        return result(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener l) {
        MAIN.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK), store.skuDetails(params)));
    }

    public void queryPurchaseHistoryAsync(final String skuType, final PurchaseHistoryResponseListener l) {
        MAIN.post(() -> l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), store.history(skuType)));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        MAIN.post(() -> l.onConsumeResponse(result(store.consume(params.getPurchaseToken())), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        MAIN.post(() -> l.onAcknowledgePurchaseResponse(result(store.acknowledge(params.getPurchaseToken()))));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with a null listener and without enablePendingPurchases; Play billing's builder
         * throws in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
