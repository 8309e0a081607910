/*
 * Shows the product and price from the pay info JSON and one button per pay channel, and turns a
 * choice into a payment through EsgPayDialog. Every child of the channel container gets the same
 * click handler, and the view's tag names the channel. Closing goes through cancel(), so the close
 * button and the back key both reach the cancel listener.
 */
package com.global.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.sdk.R;
import com.global.sdk.manager.CallBackManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式选择: ESG opens EsgPayDialog; the other channels create their order as EsgPayDialog
 * does. Closing the dialog cancels the pay (201).
 */
public class PayTypeDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private String mPayInfo;

    public PayTypeDialog(@NonNull Context context, String payInfo) {
        super(context, R.style.gm_dialog);
        mContext = context;
        mPayInfo = payInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.gm_msg_paychannel_dialog, null);
        TextView tvProduct = rootView.findViewById(R.id.tv_pay_product);
        try {
            // If the pay info is not valid JSON, the product line keeps its layout text and the
            // dialog still opens.
            JSONObject payDatas = new JSONObject(mPayInfo);
            tvProduct.setText(payDatas.optString("productName") + "  " + payDatas.optString("price"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rootView.findViewById(R.id.gm_pay_close).setOnClickListener(this);
        ViewGroup channels = rootView.findViewById(R.id.ll_pay_channels);
        // Only direct children of the container are wired, so a channel button nested deeper gets
        // no handler.
        for (int i = 0; i < channels.getChildCount(); i++) {
            channels.getChildAt(i).setOnClickListener(this);
        }
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CallBackManager.makeCallBack(201);
            }
        });
        setContentView(rootView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gm_pay_close) {
            cancel();
            return;
        }
        // The channel name is the view's tag.
        String channel = (String) view.getTag();
        if ("esgpay".equals(channel)) {
            new EsgPayDialog(mContext, mPayInfo).show();
        } else {
            // For any tag other than esgpay, the EsgPayDialog is never shown and only starts the
            // order, with an empty esgPayType.
            new EsgPayDialog(mContext, mPayInfo).doPay(channel, mPayInfo, "");
        }
    }
}
