package com.global.sdk.util;

import com.global.sdk.GMSDK;
import com.global.sdk.model.PayPalUpInfo;
import com.global.sdk.ui.WebViewActivity;

/**
 * PayPal: opens the page that approves the order.
 */
public class PayPalUtil {

    public static void startPayPal(PayPalUpInfo info) {
        WebViewActivity.startH5(GMSDK.getActivity(), info.getPay_url());
    }
}
