/*
 * Watches network changes and shows a "check network" toast when a network is lost and no
 * connected network remains. On API 21 and above, the constructor registers a callback with
 * ConnectivityManager for a default NetworkRequest. Below API 21 nothing is registered and both
 * ConnectivityManager fields stay null. All overrides except onLost only pass through to the
 * superclass. The context comes from MyApplication.getContext() in a field initializer, so the
 * application context must exist before this class is built.
 */
package com.galtevex.kr.gp.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.galtevex.kr.gp.MyApplication;
import com.galtevex.kr.gp.R;
import com.lorriria.driverlibrary.util.ToastUtil;

public class NetRequest {

    private final String TAG = NetRequest.class.getSimpleName();
    /**
     * Field initializers run before the constructor body, so this is set before registration uses
     * it.
     */
    private Context context = MyApplication.getContext();
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public NetRequest (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new NetworkCallbackImpl();
            //定义网络请求信息,这里是实时监听所有网络
            NetworkRequest request = new NetworkRequest.Builder().build();
            // This is assigned before registration because onLost reads connectivityManager when a
            // network drops.
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //注册网络监听回调
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    //网络状态变化的回调,断网时提示检查网络
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        /**
         * The pass-through overrides keep no state and do not affect the toast logic.
         */
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        /**
         * Called per network: the toast shows only when no connected network is left, so losing
         * Wi-Fi while mobile data stays up shows nothing.
         */
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // The active network is read after the loss, so a fallback network the system has
            // already switched to keeps the toast from showing.
            NetworkInfo active = connectivityManager.getActiveNetworkInfo();
            if (active == null || !active.isConnected()) {
                ToastUtil.showMsg(context,context.getResources().getString(R.string.tips_check_net));
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }
    }

}
