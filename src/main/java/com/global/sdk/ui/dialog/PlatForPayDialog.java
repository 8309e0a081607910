/*
 * Lets the user pay from the platform coin balance or go on with the chosen channel. The balance
 * and price are shown on create. The channel button hands the order back to EsgPayDialog.doPay
 * with the channel and esgPayType given here, while the coin button creates a coin order and, on
 * success, closes every stacked dialog and opens the returned pay page. The pay info string is
 * parsed again on each use through readPayInfo.
 */
package com.global.sdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.AccountPlatBalanceInfo;
import com.global.sdk.ui.WebViewActivity;
import com.gm88.gmutils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台余额支付: pay with the platform coins (order with useCoin 1) or go on with the channel.
 */
public class PlatForPayDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private String mPayInfo;
    private String mChannel;
    private String mEsgPayType;
    private AccountPlatBalanceInfo mBalance;

    /**
     * The last three arguments are not used; EsgPayDialog passes 0L, "" and 0L.
     */
    public PlatForPayDialog(@NonNull Context context, String payInfo, String channel, String esgPayType,
                            AccountPlatBalanceInfo balance, long arg0, String arg1, long arg2) {
        super(context, R.style.gm_dialog);
        mContext = context;
        mPayInfo = payInfo;
        mChannel = channel;
        mEsgPayType = esgPayType;
        mBalance = balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.gm_plat_pay_dialog, null);
        ((TextView) rootView.findViewById(R.id.tv_plat_balance)).setText(
                mContext.getString(R.string.gm_pay_plat_balance, mBalance.getPromote_coins()));
        ((TextView) rootView.findViewById(R.id.tv_plat_price)).setText(
                mContext.getString(R.string.gm_pay_plat_price, readPayInfo().optString("price")));
        rootView.findViewById(R.id.gm_plat_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_plat_use).setOnClickListener(this);
        rootView.findViewById(R.id.btn_plat_channel).setOnClickListener(this);
        setContentView(rootView);
    }

    /**
     * Pay info that is not valid JSON yields an empty object, so every optString below returns ""
     * instead of throwing, and the price line then shows an empty price.
     */
    private JSONObject readPayInfo() {
        try {
            return new JSONObject(mPayInfo);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gm_plat_close) {
            // Closing here sends no pay result of its own.
            dismiss();
        } else if (id == R.id.btn_plat_channel) {
            // This dialog is closed first, so its stack entry and loading view are gone before the
            // channel order starts.
            dismiss();
            new EsgPayDialog(mContext, mPayInfo).doPay(mChannel, mPayInfo, mEsgPayType);
        } else if (id == R.id.btn_plat_use) {
            payWithCoins();
        }
    }

    private void payWithCoins() {
        JSONObject p = readPayInfo();
        // The loading view stays until either callback closes it.
        showLoading();
        GameHttpManager.doCreatOrder(mContext, mChannel, mEsgPayType, 1, p.optString("notifyUrl"),
                p.optString("productName"), p.optString("price"), p.optString("productId"), p.optString("extra"),
                p.optString("roleid"), p.optString("serverid"), new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        dismissLoading();
                        try {
                            // The pay url sits at channel_order_info.pay_url in the reply; if it
                            // is missing, the JSON error is only printed, this dialog stays open
                            // and no page opens.
                            String h5 = new JSONObject(data).getJSONObject("channel_order_info").getString("pay_url");
                            // Every stacked dialog, this one included, is closed before the pay
                            // page opens, so the pay flow goes on only in the web page.
                            DialogStackManager.getInstance().finishAllDialog();
                            WebViewActivity.startH5(mContext, h5, mPayInfo, mChannel, 1, mEsgPayType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissLoading();
                        // The server's message is toasted and the dialog stays open so the user
                        // can choose again.
                        ToastHelper.toast(mContext, msg);
                    }
                });
    }
}
