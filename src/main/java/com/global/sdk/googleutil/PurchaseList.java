/*
 * Builds a map of in-app product IDs to display prices and hands it to a game callback as a JSON
 * string. doGetList fetches the product list from the game server, stores it in Config and passes
 * its IDs to query. query connects a fresh Play Billing client, asks the store for SKU details and
 * fills RechargeList with SKU-to-price pairs. When the store returns nothing or the query fails,
 * prices from the server list are used instead, and the currency comes from the app language.
 * query reports to the callback saved by doGetList, so doGetList is the entry point that sets it.
 */
package com.global.sdk.googleutil;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.PListBean;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.SDKLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseList {

    private static final String TAG = "PurchaseList";
    /**
     * Shared by every instance; each call to query or initGoogleBilling builds a new client and
     * replaces the one held here.
     */
    private static BillingClient billingClient;
    /**
     * Maps each SKU to its price string. It is never cleared, so entries from earlier queries
     * remain and count toward the emptiness checks in query.
     */
    private JSONObject RechargeList = new JSONObject();
    private GlobalCallback globalCallback;
    /**
     * Filled from the store's SKU details with the currency of the last SKU in the most recent
     * successful response; it stays null until one arrives.
     */
    private String currencyCode;

    private static PurchaseList mInstance;

    /**
     * Lazily creates the one shared instance, re-checking null inside the lock so that two threads
     * making the first call at once do not each build one.
     */
    public static PurchaseList getInstance()
    {
        if(mInstance==null)
        {
            synchronized(PurchaseList.class)
            {
                if(mInstance==null)
                {
                    mInstance = new PurchaseList();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores cb for the asynchronous billing path, then asks the game server for the product list.
     * On success the IDs go to query; on failure the callback gets status false with errorno "0"
     * and a language-based currency.
     */
    public void doGetList(GlobalCallback cb){
        globalCallback = cb;
        GameHttpManager.getPurchaseList(new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                PListBean pListBean = (PListBean)obj;
                // Stored globally because query's fallbacks read the server prices back from
                // Config rather than from this local bean.
                Config.getInstance().setmPListBean(pListBean);

                List<String> currentSkuList = new ArrayList<>();
                // Collects each product's employID as the SKU to look up in the store; an empty
                // server list leads to an empty query.
                for (int i = 0; i < Config.getInstance().getmPListBean().getPurchaselist().size(); i++) {
                    currentSkuList.add(Config.getInstance().getmPListBean().getPurchaselist().get(i).getEmployID());
                }

                query(currentSkuList);
            }

            @Override
            public void onFail(String msg) {
                try {
                    JSONObject out = new JSONObject();
                    out.put("errorno", "0");
                    out.put("currency_symbol", getCurrencySymbol());
                    out.put("status", false);
                    globalCallback.onFailed(out.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化谷歌支付
     */
    public void initGoogleBilling() {
        Log.d(TAG, "Purchase init");
        billingClient = BillingClient.newBuilder(GMSDK.getActivity()).setListener((PurchasesUpdatedListener) this).build();
        // Setup and disconnect results are ignored here; query builds and connects its own client,
        // so its work does not depend on this connection.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Connects a new billing client and, once setup reports OK, queries INAPP details for skuList.
     * If setup fails or the service disconnects, only a log line is written and the callback is
     * never called.
     */
    public void query(final List<String> skuList) {
        // Purchase updates delivered to this client are ignored; it is used here only to read
        // product details.
        billingClient = BillingClient.newBuilder(GMSDK.getActivity()).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
            }
        }).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "billingResult Code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuListToQuery = new ArrayList<>();
                    for (int i = 0; i < skuList.size(); i++) {
                        skuListToQuery.add(skuList.get(i));
                    }
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuListToQuery).setType(BillingClient.SkuType.INAPP);

                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            Log.i(TAG, "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode());
                            // Only an OK response uses store prices; any other code falls through
                            // to the server-price branch below.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.i(TAG, "Query inventory was successful.");
                                String sku = "";
                                String price = "";
                                if (list.size() > 0) {
                                    for (SkuDetails skuDetails : list) {
                                        sku = skuDetails.getSku();
                                        price = skuDetails.getPrice();
                                        // Overwritten for each SKU, so when the details carry
                                        // different currencies the last one listed wins.
                                        currencyCode = skuDetails.getPriceCurrencyCode();
                                        try {
                                            RechargeList.put(sku,price);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }else {
                                    SDKLog.e(TAG, "skuDetailsList is empty.");
                                }
                                try {
                                    JSONObject out = new JSONObject();
                                    // RechargeList is empty here only when neither this query nor
                                    // any earlier one stored a price. The server prices are then
                                    // copied in, each inside its own try so that one bad item does
                                    // not stop the rest.
                                    if(RechargeList.length()<1){
                                        for (int i = 0; i < Config.getInstance().getmPListBean().getPurchaselist().size(); i++) {
                                            try {
                                                PListBean.PurchaselistBean purchaselistBean = Config.getInstance().getmPListBean().getPurchaselist().get(i);
                                                RechargeList.put(purchaselistBean.getEmployID(),purchaselistBean.getPrice());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                        // Still empty only when the server list itself had no
                                        // entries, which is reported as a failure with errorno
                                        // "-1".
                                        if(RechargeList.length()<1){
                                            out.put("errorno", "-1");
                                            out.put("status", false);
                                            if(StringUtils.isNoEmpty(currencyCode)){
                                                out.put("currency_symbol", currencyCode);
                                            }else{
                                                out.put("currency_symbol", getCurrencySymbol());
                                            }
                                            if (globalCallback != null) {
                                                globalCallback.onFailed(out.toString());
                                            }
                                        }else {
                                            // purchaselist holds JSON as a string, so the caller
                                            // receives e.g.
                                            // {"purchaselist":"{\"a\":\"$0.99\"}","status":true,"currency_symbol":"USD"}
                                            // and must parse the inner value again.
                                            out.put("purchaselist", RechargeList.toString());
                                            out.put("status", true);
                                            // The store currency is preferred; the language-based
                                            // code is used only when no SKU detail has set
                                            // currencyCode.
                                            if(StringUtils.isNoEmpty(currencyCode)){
                                                out.put("currency_symbol", currencyCode);
                                            }else{
                                                out.put("currency_symbol", getCurrencySymbol());
                                            }
                                            if (globalCallback != null) {
                                                globalCallback.onSuccess(out.toString());
                                            }
                                        }
                                    }else{

                                        // Store prices were found, so success is reported with
                                        // them, together with any entries left from earlier
                                        // queries.
                                        out.put("purchaselist", RechargeList.toString());
                                        out.put("status", true);
                                        if(StringUtils.isNoEmpty(currencyCode)){
                                            out.put("currency_symbol", currencyCode);
                                        }else{
                                            out.put("currency_symbol", getCurrencySymbol());
                                        }
                                        if (globalCallback != null) {
                                            globalCallback.onSuccess(out.toString());
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // When the detail query fails, the server prices are merged into
                                // RechargeList. In this branch the currency always comes from the
                                // app language, and currencyCode is not consulted.
                                SDKLog.e(TAG, "查询库存失败: getResponseCode==" + billingResult.getResponseCode());
                                try {
                                    JSONObject out = new JSONObject();
                                    for (int i = 0; i < Config.getInstance().getmPListBean().getPurchaselist().size(); i++) {
                                        PListBean.PurchaselistBean purchaselistBean = Config.getInstance().getmPListBean().getPurchaselist().get(i);
                                        RechargeList.put(purchaselistBean.getEmployID(),purchaselistBean.getPrice());
                                    }
                                    if(RechargeList.length()<1){
                                        out.put("errorno", "-1");
                                        out.put("currency_symbol", getCurrencySymbol());
                                        out.put("status", false);
                                        if (globalCallback != null) {
                                            globalCallback.onFailed(out.toString());
                                        }
                                    }else{
                                        out.put("purchaselist", RechargeList.toString());
                                        out.put("currency_symbol", getCurrencySymbol());
                                        out.put("status", true);
                                        if (globalCallback != null) {
                                            globalCallback.onSuccess(out.toString());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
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

    /**
     * Maps the language from GmHttpManager.getLang() to an ISO currency code by prefix. For
     * example, "ja-JP" gives JPY and "zh-HK" gives HKD, while a bare "zh" or "en-US" matches no
     * branch and gives USD. Each branch calls getLang() again.
     */
    private String getCurrencySymbol()
    {
        String currency;
        if (GmHttpManager.getLang().startsWith("ko")) {       //韩国
            currency = "KRW";
        } else if (GmHttpManager.getLang().startsWith("ja")) {   //日本
            currency = "JPY";
        } else if (GmHttpManager.getLang().startsWith("vi")) {  //越南
            currency = "VND";
        } else if (GmHttpManager.getLang().startsWith("th")) {  //泰国
            currency = "THB";
        } else if(GmHttpManager.getLang().startsWith("zh-MO")){   //澳门
            currency = "MOP";
        } else if (GmHttpManager.getLang().startsWith("zh-TW")) {  //中国台湾省
            currency = "TWD";
        } else if (GmHttpManager.getLang().startsWith("zh-HK")) {      //香港特别行政区，繁体
            currency = "HKD";
        } else if (GmHttpManager.getLang().startsWith("zh-CN")) {      //中华人民共和国，简体
            currency = "CNY";
        } else {
            currency = "USD";                                      //其他地区都为美元
        }
        return currency;
    }
}
