/*
 * Checks whether the player has bought a configured registration product on Play and, on request,
 * hands that purchase to the game server and consumes it. checkRegistration builds and connects a
 * billing client, then queryAndConsumePurchase walks the purchase history. With onlyCheck true it
 * reports 901 or 902 through CallBackManager and remembers the matching purchase; with onlyCheck
 * false it consumes each matching purchase right away. consumeRegistationPurchase depends on that
 * remembered purchase, so checkRegistration(true) must have produced 901 first. All billing calls
 * share the static billingClient set by the most recent checkRegistration.
 */
package com.global.sdk.googleutil;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.global.sdk.GMSDK;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationConfig {

    private static final String TAG = "RegistrationConfig";
    /**
     * Replaced on every checkRegistration; consumePuchase, acknowledgePurchase and the delayed
     * retry use whichever client is current when they run.
     */
    private static BillingClient billingClient;
    /**
     * Read once when the class is loaded, so later changes to the ConfigManager value are not
     * seen.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = ConfigManager.getInstance().getGoogle_billing();
    private BillingManager mBillingManager;
    /**
     * Set only by a successful check with onlyCheck true and never reset, so one check allows
     * repeated consume calls on the same purchase.
     */
    private Purchase mPurchase;
    private boolean iap_is_ok = false;
    private String server_Id = "";
    private String role_Id = "";
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that first
     * calls getInstance; it drives the 5-second consume retry.
     */
    private Handler handler = new Handler();
    /**
     * Passed as the state argument of consumePuchase.
     */
    private final int consumeImmediately = 0;

    private static RegistrationConfig mInstance;

    /**
     * Lazily creates the one shared instance, re-checking null inside the lock so that a racing
     * first call does not build two.
     */
    public static RegistrationConfig getInstance() {
        if (mInstance == null) {
            synchronized (RegistrationConfig.class) {
                if (mInstance == null) {
                    mInstance = new RegistrationConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only an OK setup result moves on to reading purchase history. If setup fails or the service
     * disconnects, the outcome is only logged, so in check mode neither 901 nor 902 is sent.
     */
    public void checkRegistration(final boolean onlyCheck) {
        // Purchase updates on this client are ignored; the work here runs on purchases read back
        // from history.
        billingClient = BillingClient.newBuilder(GMSDK.getActivity()).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "billingResult Code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    queryAndConsumePurchase(onlyCheck);
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "Init failed,Billing Service Disconnected,The BillingClient is not ready");
            }
        });
    }

    private void queryAndConsumePurchase(boolean onlyCheck) {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                Log.i(TAG, "onPurchaseHistoryResponse");
                // A non-OK code or a null list counts as failure (902 in check mode), and so does
                // an empty list.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    Log.i(TAG, "purchaseHistoryRecordList != null");
                    if (list.size() <= 0) {
                        if (onlyCheck) {
                            Log.i(TAG, "purchaseHistoryRecordList.size()<=0 ");
                            CallBackManager.makeCallBack(902);
                        }
                    } else {
                        Log.i(TAG, "purchaseHistoryRecordList.size() " + list.size());
                        // 902 is sent once per failing record rather than once overall, so one
                        // check can emit several 902s before a 901. For example, records [pending
                        // registration, purchased registration] give 902 then 901. Purchased
                        // records for other SKUs send nothing.
                        for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                            try {
                                // Rebuilt as a Purchase so that its JSON and signature can be
                                // verified and its state and SKU read; malformed JSON lands in the
                                // catch below.
                                Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
                                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                                    Log.i(TAG, "Got a purchase: " + purchase + " : but signature is bad. Skipping...");
                                    if (onlyCheck) {
                                        Log.i(TAG, "ACTION_REGISTERATION_CHECK_FAILED6");
                                        CallBackManager.makeCallBack(902);
                                    }
                                    // Returns from the whole response, so records after one with a
                                    // bad signature are not examined at all.
                                    return;
                                }
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    // The registration product ID comes from the "register"
                                    // section's "item_id". If that value is empty, every purchased
                                    // record counts as a failure in check mode.
                                    if (!ConfigManager.getInstance().getValue("register", "item_id").isEmpty()) {
                                        Log.i(TAG, "已拥有的商品--" + purchase.getSku());
                                        if (ConfigManager.getInstance().getValue("register", "item_id").equals(purchase.getSku())) {
                                            if (onlyCheck) {
                                                Log.i(TAG, "ACTION_REGISTERATION_CHECK_SUCCESS");
                                                CallBackManager.makeCallBack(901);
                                                mPurchase = purchase;
                                                // In check mode the first match ends the loop; in
                                                // consume mode the loop continues and every matching
                                                // record is consumed.
                                                break;
                                            } else {
                                                consumePuchase(purchase, consumeImmediately);
                                            }
                                        }
                                    } else {
                                        if (onlyCheck) {
                                            Log.i(TAG, "ACTION_REGISTERATION_CHECK_FAILED2");
                                            CallBackManager.makeCallBack(902);
                                        }
                                    }
                                } else {
                                    if (onlyCheck) {
                                        Log.i(TAG, "ACTION_REGISTERATION_CHECK_FAILED3");
                                        CallBackManager.makeCallBack(902);
                                    }
                                }
                            } catch (JSONException e) {
                                if (onlyCheck) {
                                    Log.i(TAG, "catchACTION_REGISTERATION_CHECK_FAILED4");
                                    CallBackManager.makeCallBack(902);
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "purchaseHistoryRecordList == null");
                    if (onlyCheck) {
                        Log.i(TAG, "ACTION_REGISTERATION_CHECK_FAILED5");
                        CallBackManager.makeCallBack(902);
                    }
                }
            }
        });
    }

    /**
     * Requires mPurchase from a prior successful check and throws IllegalArgumentException
     * otherwise. On the UI thread it reads productId, purchaseTime and purchaseToken from the
     * purchase JSON and takes the price from the "register" config rather than the store. It sends
     * these with server_Id, role_Id and extra to doBookCreate.
     */
    public void consumeRegistationPurchase(final String server_Id, final String role_Id, final String extra) {
        if (mPurchase == null)
            throw new IllegalArgumentException("Please call GMSDK.checkRegistrationType() first! " +
                    "this method must use after got GMActionCode.ACTION_REGISTERATION_CHECK_SUCCESS");
        GMSDK.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLog.d(TAG, mPurchase.getSku() + "  begin consume");
                final String orderData = mPurchase.getOriginalJson();
                try {
                    final JSONObject orderJson = new JSONObject(orderData);
                    final String product_id = orderJson.getString("productId");
                    final String price = ConfigManager.getInstance().getValue("register", "item_price");
                    // getString throws JSONException if a key is missing; the catch then only
                    // prints the trace and no server request is made.
                    final String purchase_time = orderJson.getString("purchaseTime");
                    final String purchase_token = orderJson.getString("purchaseToken");
                    // do my server book create
                    GameHttpManager.doBookCreate(product_id, price, "", server_Id, role_Id, purchase_time, purchase_token, extra, new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String body) {
                            SDKLog.d(TAG, mPurchase.getSku() + "  doBookCreate onSuccess");
                            // Consume and acknowledge are both started asynchronously on the
                            // shared client, and neither waits for the other.
                            consumePuchase(mPurchase, consumeImmediately);
                            if (!mPurchase.isAcknowledged()) {
                                acknowledgePurchase(mPurchase);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Consumes by purchase token on the shared client. The signature check inside the response
     * runs after the consume request has already been sent, so it only decides whether the result
     * is logged and retried.
     */
    private void consumePuchase(final Purchase purchase, int state) {
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchase.getPurchaseToken());
        billingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                Log.i(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    SDKLog.e(TAG, "Got a purchase: " + purchase + " : but signature is bad. Skipping...");
                    return;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse, code=BillingResponseCode.OK");
                    if (state == consumeImmediately) {

                    } else {

                    }
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                    // Only a non-OK result whose debug message contains this exact text is
                    // retried. After 5000 ms, queryAndConsumePurchase(false) re-reads the history
                    // and consumes every matching purchase again; other failures are only logged.
                    if (billingResult.getDebugMessage().contains("Server error, please try again")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryAndConsumePurchase(false);
                            }
                        }, 5000);
                    }
                }
            }
        });
    }

    /**
     * Delegates to Security.verifyPurchase with the key read at class load.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
    }

    /**
     * Acknowledges by purchase token; the result is only logged and is not reported to any
     * callback.
     */
    private void acknowledgePurchase(Purchase purchase) {

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

}
