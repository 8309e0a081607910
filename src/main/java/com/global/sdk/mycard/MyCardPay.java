package com.global.sdk.mycard;

import com.global.sdk.GMSDK;
import com.global.sdk.ui.WebViewActivity;

/**
 * MyCard 支付: opens MyCard's payment page for the AuthCode the order gave.
 */
public class MyCardPay {

    private static final String PAY_URL = "https://www.mycard520.com.tw/MyCardPay/?AuthCode=";
    private static MyCardPay mInstance;

    public static synchronized MyCardPay getInstance() {
        if (mInstance == null) {
            mInstance = new MyCardPay();
        }
        return mInstance;
    }

    /**
     * returnUrl is where MyCard sends the player when done; the server is told by MyCard itself.
     */
    public void doMyCardPay(String authCode, String returnUrl) {
        WebViewActivity.startH5(GMSDK.getActivity(), PAY_URL + authCode);
    }
}
