/*
 * Shows the ESG payment choice (card or wallet balance), checks the account's platform balance,
 * and then either opens PlatForPayDialog or creates an order and starts the matching payment flow.
 * A tap in onClick calls requestMyPlatInfo with channel "esgpay" and a pay type of "1" for card or
 * "0" for wallet. Its balance callback picks between PlatForPayDialog and doPay. doPay stores an
 * OrderInfoBean in the Config singleton before the create-order request, and savePayInfo later
 * adds the product id to that stored order, so they must run in that order. Create-order failures
 * reach the user as a toast through mHandler.
 */
package com.global.sdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.AccountPlatBalanceInfo;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PayPalUpInfo;
import com.global.sdk.model.PayinfoBean;
import com.global.sdk.mycard.MyCardPay;
import com.global.sdk.ui.GooglePayManager;
import com.global.sdk.ui.WebViewActivity;
import com.global.sdk.util.PayPalUtil;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ESG 独有支付页
 */
public class EsgPayDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The log tag is PayTypeDialog's class name, so this dialog's log lines appear under that
     * class.
     */
    private static final String TAG = PayTypeDialog.class.getName();

    private Context mContext;

    private LinearLayout llPayTypeCard;
    private LinearLayout llPayTypeBalance;
    private ImageView gm_esg_back;

    /**
     * Pay request JSON from the caller. requestMyPlatInfo and doPay read productName, price,
     * extra, roleid and serverid from it, and doPay also reads productId and an optional
     * notifyUrl.
     */
    private String mPayInfo;

    public EsgPayDialog(@NonNull Context context, String payinfo) {
        super(context, R.style.gm_dialog);
        mContext = context;
        this.mPayInfo = payinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and fullscreen are applied only on API 24 (N) and above; older versions
        // keep the theme's window defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏属性
        }
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }


    private void initView() {
        // Inflated with a null parent; setContentView attaches it to the dialog afterwards.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.gm_msg_paytype_dialog, null);
        gm_esg_back = rootView.findViewById(R.id.gm_esg_back);
        llPayTypeCard = rootView.findViewById(R.id.ll_pay_type_card);
        llPayTypeBalance = rootView.findViewById(R.id.ll_pay_type_balance);
        gm_esg_back.setOnClickListener(this);
        llPayTypeCard.setOnClickListener(this);
        llPayTypeBalance.setOnClickListener(this);
        setContentView(rootView);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed cancels the dialog first, then the same close event as the back
        // arrow in onClick is sent.
        AfFbEvent.doEvent("fb_esg_paymentMethod_userClose", "af_esg_paymentMethod_userClose", "fire_esg_paymentMethod_userClose", null, null, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gm_esg_back) {
            dismiss();
            AfFbEvent.doEvent("fb_esg_paymentMethod_userClose", "af_esg_paymentMethod_userClose", "fire_esg_paymentMethod_userClose", null, null, null);
        } else if (id == R.id.ll_pay_type_card) {
            AfFbEvent.doEvent("fb_select_esgCard_payment", "af_select_esgCard_payment", "fire_select_esgCard_payment", null, null, null);
            AfFbEvent.doEvent("fb_select_esgame_payment", "af_select_esgame_payment", "fire_select_esgame_payment", null, null, null);
            // Card path: pay type "1" is carried through the balance check into PlatForPayDialog
            // or doPay.
            requestMyPlatInfo("esgpay", mPayInfo, "1");
        } else if (id == R.id.ll_pay_type_balance) {
            AfFbEvent.doEvent("fb_select_esgWallet_payment", "af_select_esgWallet_payment", "fire_select_esgWallet_payment", null, null, null);
            AfFbEvent.doEvent("fb_select_esgame_payment", "af_select_esgame_payment", "fire_select_esgame_payment", null, null, null);
            // Wallet path uses pay type "0"; otherwise it follows the same steps as the card
            // branch.
            requestMyPlatInfo("esgpay", mPayInfo, "0");
        }
    }

    /**
     * Bound to the main looper so that toasts posted from HTTP callbacks are shown on the UI
     * thread. Only messages with what == 2 are handled, and their obj must be a String.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                final String obj = (String) msg.obj;
                ToastHelper.toast(GMSDK.getActivity(), obj);
                return;

            }
        }
    };

    /**
     * 查询平台余额，有余额时显示平台支付页，否则直接下单
     */
    private void requestMyPlatInfo(String channel_id, String payInfo, String esg_payType) {
        // If the pay JSON fails to parse, every field not yet read keeps these empty or zero
        // defaults, and the balance request is still sent with them.
        String productName = "", price = "", extra = "";
        long roleid = 0;
        int serverid = 0;
        try {
            JSONObject payDatas = new JSONObject(payInfo);
            productName = payDatas.getString("productName");
            price = payDatas.getString("price");
            extra = payDatas.getString("extra");
            roleid = payDatas.getLong("roleid");
            serverid = payDatas.getInt("serverid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading indicator is dismissed in both onSuccessObj and onFail.
        showLoading();
        // channel_id is passed as both of the first two arguments.
        GmHttpManager.getAccountPlatBalance(channel_id,channel_id, productName, price, extra, roleid, serverid, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object data) {
                super.onSuccessObj(data);
                dismissLoading();
                AccountPlatBalanceInfo platbalance = (AccountPlatBalanceInfo) data;
                // A null result, or promote_coins converting to 0 or less, goes straight to doPay.
                // For example "0" leads to doPay, while "12.5" opens PlatForPayDialog with the
                // original pay info and pay type.
                if (platbalance != null && StringUtils.toFloat(platbalance.getPromote_coins(), 0f) > 0) {
                    new PlatForPayDialog(mContext, payInfo, channel_id,esg_payType, platbalance, 0L, "", 0L).show();
                } else {
                    doPay(channel_id, payInfo, esg_payType);
                }
            }

            @Override
            public void onFail(String obj) {
                // On failure only the loading indicator is removed; no order is created and no
                // message is shown.
                dismissLoading();
            }
        });
    }

    /**
     * 创建订单并发起支付
     */
    void doPay(String pay_type, String payInfo, String esg_paytype) {

        SDKLog.d(TAG, "doPay" + payInfo);
        try {
            JSONObject payDatas = new JSONObject(payInfo);
            final String productName = payDatas.getString("productName");
            String productId = payDatas.getString("productId");
            final String price = payDatas.getString("price");
            // roleid and serverid are read with getString here, which org.json also accepts for
            // numbers (12345 becomes "12345"). requestMyPlatInfo reads the same keys as long and
            // int.
            String roleId = payDatas.getString("roleid");
            String serverId = payDatas.getString("serverid");
            final String payExtra = payDatas.getString("extra");
            // notifyUrl is optional and stays empty when the key is absent. Every other key is
            // required, and a missing one ends doPay in the outer catch before any request is
            // sent.
            String notifyUrl = "";
            if (payDatas.has("notifyUrl")) {
                notifyUrl = payDatas.getString("notifyUrl");
            }

            // Stored globally before the request so that savePayInfo can later attach the product
            // id through Config.getInstance().getOrderInfo().
            OrderInfoBean orderInfo = new OrderInfoBean();
            orderInfo.setProductPrice(price);
            orderInfo.setDeveloperinfo(payExtra);
            orderInfo.setProductName(productName);
            Config.getInstance().setOrderInfo(orderInfo);

            // pay_type selects the channel, and esg_paytype is sent alongside it; the 0 argument
            // is a constant.
            GameHttpManager.doCreatOrder(mContext, pay_type, esg_paytype, 0, notifyUrl,
                    productName, price, productId, payExtra, roleId, serverId, new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject object = new JSONObject(data);
                                SDKLog.e(TAG, "doCreatOrder.." + object.toString());
                                // Every dialog tracked by DialogStackManager is closed before the
                                // payment screen opens.
                                DialogStackManager.getInstance().finishAllDialog();
                                // Dispatch on pay_type. Only the mycard, google and paypal
                                // branches call savePayInfo, and only mycard and google send the
                                // checkout event.
                                if (pay_type.equals("mycard")) {
                                    savePayInfo(data);
                                    // For MyCard the event's content id is the literal "mycard",
                                    // not the developer extra.
                                    eventPurches(productName, "mycard");
                                    try {
                                        // A missing AuthCode or FacReturnURL is caught just below,
                                        // so the MyCard launch is skipped without failing the rest
                                        // of the callback.
                                        String authCode = new JSONObject(data).getJSONObject("channel_order_info").getString("AuthCode");
                                        String facReturnUrl = new JSONObject(data).getJSONObject("channel_order_info").getString("FacReturnURL");
                                        MyCardPay.getInstance().doMyCardPay(authCode, facReturnUrl);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (pay_type.equals("google")) {
                                    savePayInfo(data);
                                    eventPurches(productName, payExtra);
                                    doGooglePayNew(productId);
                                } else if (pay_type.equals("paypal")) {
                                    savePayInfo(data);
                                    try {
                                        Gson gson = new Gson();
                                        // channel_order_info is read as a string and mapped onto
                                        // PayPalUpInfo by Gson.
                                        PayPalUpInfo payPalUpInfo = gson.fromJson(new JSONObject(data).getString("channel_order_info"), PayPalUpInfo.class);
                                        PayPalUtil.startPayPal(payPalUpInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (pay_type.equals("esgpay")) {
                                    SDKLog.e(TAG, "doCreatOrderesgpay.." + object.toString());
                                    String h5 = object.getJSONObject("channel_order_info").getString("pay_url");
                                    // Only the esgpay branch passes the original pay info, channel
                                    // and ESG pay type on to the web page; the other web branches
                                    // pass just the URL.
                                    WebViewActivity.startH5(mContext, h5, payInfo, pay_type, 0, esg_paytype);
                                } else if (pay_type.equals("molpay")) {
                                    SDKLog.e(TAG, "doCreatOrdermolpay.." + object.toString());
                                    String h5 = object.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, h5);
                                } else if (pay_type.equals("codapay")) {
                                    SDKLog.e(TAG, "doCreatOrdercodapay.." + object.toString());
                                    String h5 = object.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, h5);
                                } else {
                                    String h5 = object.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, h5);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String data) {
                            // The failure text is sent to mHandler as what == 2, which shows it as
                            // a toast on the main thread.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = data;
                            mHandler.sendMessage(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 保存支付信息
     *
     * @param data 下单返回的数据
     */
    private void savePayInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            PayinfoBean payInfo = new PayinfoBean();
            // Nothing is stored unless channel_order_info is present, and each field inside it is
            // copied only when its key exists.
            if (object.has("channel_order_info")) {
                if (object.getJSONObject("channel_order_info").has("notify_url")) {
                    payInfo.setNotify_url(object.getJSONObject("channel_order_info").getString("notify_url"));
                }

                // order_id is taken from the top-level response, not from channel_order_info.
                if (object.has("order_id")) {
                    payInfo.setOrderId(object.getString("order_id"));
                }
                if (object.getJSONObject("channel_order_info").has("productId")) {
                    payInfo.setPurchaseId(object.getJSONObject("channel_order_info").getString("productId"));
                }
                if (object.getJSONObject("channel_order_info").has("developerPayload")) {
                    payInfo.setDeveloperPayload(object.getJSONObject("channel_order_info").getString("developerPayload"));
                }
                // The new PayinfoBean replaces whatever pay info Config held, even when none of
                // its fields were set.
                Config.getInstance().setmPayInfo(payInfo);
                if (object.getJSONObject("channel_order_info").has("productId")) {
                    // Relies on doPay having stored an OrderInfoBean in Config before the order
                    // request.
                    Config.getInstance().getOrderInfo().setProductId(object.getJSONObject("channel_order_info").getString("productId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * google支付
     */
    private void doGooglePay() {
        Intent googleIntent = new Intent(GMSDK.getActivity(), GooglePayManager.class);
        GMSDK.getActivity().startActivity(googleIntent);
    }

    /**
     * google支付
     */
    private void doGooglePayNew(String skuID) {
        Log.d(TAG, "新版Google支付, skuID +" + skuID);
        GooglePayManager.doPay(skuID);
    }

    /**
     * Sends one checkout event to three analytics channels, each with its own key prefix (fb, af,
     * fire) and the same two values: the product name as content type and the extra as content id.
     */
    private void eventPurches(String productName, String extra) {
        Bundle contentBundle = new Bundle();
        contentBundle.putString("fb_content_type", productName);
        contentBundle.putString("fb_content_id", extra);

        Map<String, Object> map = new HashMap<>();
        map.put("af_content_type", productName);
        map.put("af_content_id", extra);

        Bundle fireParam = new Bundle();
        fireParam.putString("fire_content_type", productName);
        fireParam.putString("fire_content_id", extra);
        AfFbEvent.doEvent("fb_initiated_checkout", "af_initiated_checkout", "fire_initiated_checkout", contentBundle, map, fireParam);
    }

    private void showPayDialog(String productName, String productPrice, String roleId, String serverId, String developerInfo, String notifyUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("productName", productName);
            object.put("price", productPrice);
            object.put("roleid", roleId);
            object.put("serverid", serverId);
            object.put("extra", developerInfo);
            object.put("notifyUrl", notifyUrl);
            PayTypeDialog dialog = new PayTypeDialog(GMSDK.getActivity(), object.toString());
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
