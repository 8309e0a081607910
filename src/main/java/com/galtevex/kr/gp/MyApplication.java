/*
 * On start, keeps the application context for static access, installs the crash handler and sets
 * the preload paths. It then starts ModoUtil with the app id from resources, whose result is only
 * logged, and finally creates the network listener and the network check, in that order.
 */
package com.galtevex.kr.gp;

import android.app.Application;
import android.content.Context;

import com.galtevex.kr.gp.adjust.AdjustUtil;
import com.galtevex.kr.gp.checkNetwork.CheckInitHttp;
import com.galtevex.kr.gp.crash.CrashHandler;
import com.galtevex.kr.gp.receiver.NetRequest;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.sdk.contents.ModoUtil;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getContext returns null if called before that.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //崩溃重启
        CrashHandler.getInstance().init(context);
        //预加载目录
        PreloadUtil.initPath(context);
        //Modo SDK 初始化
        ModoUtil.init(context, getString(R.string.modosdk_appid), 1, new ModoUtil.ModoInitCallback() {
            @Override
            public void success(String msg) {
                LogUtil.i("MyApplication", msg);
            }

            @Override
            public void failed(String msg) {
                LogUtil.e("MyApplication", msg);
            }
        });
        //断网监听
        new NetRequest();
        //网络检测
        new CheckInitHttp(new AdjustUtil());
    }

    public static Context getContext() {
        return context;
    }
}
