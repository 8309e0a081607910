/*
 * Bridges a user-center WebView and the SDK in both directions. Page script calls the
 * JavascriptInterface methods to switch account, open real-name authentication or close the page.
 * The instance registers itself on the default EventBus in its constructor and reacts to posted
 * Messages: it reloads the page with the new login token, or calls back into the page's script.
 * The Context, Activity and WebView given at construction are kept for the instance's life and
 * serve both directions.
 */
package com.lorriria.sdk.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.EventBusContents;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterJs {

    /**
     * 上下文对象
     */
    private Context mContext;

    private Activity mActivity;

    private WebView mWebview;

    /**
     * EventBus hands this method every posted Message, on the main thread, which WebView calls
     * require. Only LOGIN_SUCCESS and AUTH_SUCCESS are acted on; any other what value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case ModoContents.LOGIN_SUCCESS:
                // Cache and history are cleared before the reload so that going back cannot return
                // to pages from the earlier session.
                mWebview.clearCache(false);
                mWebview.clearHistory();
                // For LOGIN_SUCCESS, msg.obj must hold a ModoUserinfo; any other object type
                // throws ClassCastException here.
                ModoUserinfo userinfo = (ModoUserinfo) msg.obj;
                // The query string carries appid, token, platform, clid, version and area, joined
                // as plain text with no URL encoding.
                mWebview.loadUrl(ModoUtil.getBaseUrl() + "usercenter/to/page?appid=" + ModoUtil.getAppid() +
                        "&token=" + userinfo.getToken() + "&platform=Android" + "&clid=" + ModoUtil.getClid() + "&version=1.1.2" + "&area="+ModoUtil.getmArea());
                break;
            case ModoContents.AUTH_SUCCESS://实名认证回调
                // Runs the page's global authCallback function with NAME_AUTH_HAS as its argument.
                mWebview.loadUrl("javascript:authCallback(" + ModoContents.NAME_AUTH_HAS + ")");
                break;
        }
    }

    public UserCenterJs(Context pContext, Activity pActivity, WebView pWebview) {
        this.mContext = pContext;
        this.mActivity = pActivity;
        this.mWebview = pWebview;
        // Without this registration onEventMainThread would never receive login or auth messages.
        EventBus.getDefault().register(this);
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void swithAccount() {

        // With no switch callback set, the call from the page does nothing at all.
        if (ModoUtil.getSwitchCallback() != null) {
            // The flag is stored before RELOAD is posted so that anything handling RELOAD can
            // already read it, and only then is the page closed.
            SPUtil.getInstance(mContext).putString("isSwitchAccount", "1");
            Message msg = Message.obtain();
            msg.what = EventBusContents.RELOAD;
            EventBus.getDefault().post(msg);
            ModoUserCenterWebviewActivity.close(mActivity);
        }
    }

    /**
     * 实名认证
     */
    @JavascriptInterface
    public void certification() {
        ModoRealNameAuthenActivity.open(mContext);
    }

    /**
     * 关闭用户中心页面
     */
    @JavascriptInterface
    public void close() {
        ModoUserCenterWebviewActivity.close(mActivity);
    }


}
