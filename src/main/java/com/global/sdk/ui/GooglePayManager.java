/*
 * Runs one Google Play in-app purchase and reports the outcome through CallBackManager. doPay
 * builds a billing client, connects, looks up the single sku and launches the purchase screen.
 * Play's answer arrives in the purchases listener, which passes the purchase to handlePurchase for
 * the state and signature checks and the server booking, and consume then finishes it. The static
 * billingClient is shared along that path, so consume uses the client made by the most recent
 * doPay call.
 */
package com.global.sdk.ui;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.googleutil.Security;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google 支付: buy the sku, verify the signature, book the order on the server, consume it,
 * then answer 200; a cancelled or failed purchase answers 201.
 */
public class GooglePayManager {

    private static final String TAG = "GooglePayManager";
    /**
     * Set anew by each doPay and read again later by consume, so doPay must have built it before
     * any purchase reaches consume.
     */
    private static BillingClient billingClient;

    public static void doPay(final String sku) {
        final Activity activity = GMSDK.getActivity();
        // Each call builds a new client, and the listener set here receives the result of the
        // purchase screen launched further down.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                // Only the first purchase of a successful, non-empty update is handled; a user
                // cancel, an error code or an empty list all end in 201.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    handlePurchase(list.get(0));
                } else {
                    SDKLog.d(TAG, "purchase cancelled or failed, code=" + billingResult.getResponseCode());
                    CallBackManager.makeCallBack(201);
                }
            }
        }).build();
        // The sku query can only run once the connection is set up, so it sits inside the setup
        // callback rather than after startConnection returns.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    CallBackManager.makeCallBack(201);
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                            SDKLog.d(TAG, "no sku details for " + sku);
                            CallBackManager.makeCallBack(201);
                            return;
                        }
                        // The first returned detail is used; if the screen cannot be launched a
                        // 201 goes out at once, while a launched screen reports back through
                        // onPurchasesUpdated.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                        if (billingClient.launchBillingFlow(activity, flowParams).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            CallBackManager.makeCallBack(201);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged: no callback is sent here and no reconnect is tried.
                SDKLog.d(TAG, "Billing Service Disconnected");
            }
        });
    }

    private static void handlePurchase(final Purchase purchase) {
        // A purchase passes only when Play reports it PURCHASED and its original JSON verifies
        // against the billing key from the ini settings; a pending purchase or a bad signature
        // gives 201, and nothing is booked or consumed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                || !Security.verifyPurchase(ConfigManager.getInstance().getGoogle_billing(), purchase.getOriginalJson(), purchase.getSignature())) {
            SDKLog.e(TAG, "purchase not paid or signature is bad: " + purchase.getOriginalJson());
            CallBackManager.makeCallBack(201);
            return;
        }
        try {
            JSONObject orderJson = new JSONObject(purchase.getOriginalJson());
            // Order id, price and extra come from the pay info held in Config; when that object is
            // absent the field is sent as an empty string, e.g. orderId "" if getmPayInfo()
            // returns null.
            String orderId = Config.getInstance().getmPayInfo() != null ? Config.getInstance().getmPayInfo().getOrderId() : "";
            String price = Config.getInstance().getOrderInfo() != null ? Config.getInstance().getOrderInfo().getProductPrice() : "";
            String extra = Config.getInstance().getOrderInfo() != null ? Config.getInstance().getOrderInfo().getDeveloperinfo() : "";
            // productId, purchaseTime and purchaseToken are read from Play's purchase JSON, and a
            // missing key throws JSONException and answers 201. Consuming waits for the server to
            // accept the booking, so a failed booking leaves the purchase unconsumed.
            GameHttpManager.doBookCreate(orderJson.getString("productId"), price, orderId, "", "",
                    orderJson.getString("purchaseTime"), orderJson.getString("purchaseToken"), extra, new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String body) {
                            consume(purchase);
                        }

                        @Override
                        public void onFail(String msg) {
                            CallBackManager.makeCallBack(201);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            CallBackManager.makeCallBack(201);
        }
    }

    private static void consume(Purchase purchase) {
        // Consuming by purchase token lets the same one-time product be bought again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                // The order is already booked on the server, so the pay counts as done.
                SDKLog.d(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
                CallBackManager.makeCallBack(200);
            }
        });
    }
}
