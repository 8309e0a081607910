/*
 * Process-wide handler for uncaught exceptions. It logs the stack trace, arranges for MainActivity
 * to be relaunched about one second later through AlarmManager, and then kills the process. The
 * single instance is created eagerly. init must run with a Context before any crash, because the
 * handler uses mContext to build the intent and reach the alarm service. init replaces the default
 * handler without keeping the previous one, so that handler is no longer called.
 */
package com.galtevex.kr.gp.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galtevex.kr.gp.MainActivity;
import com.lorriria.driverlibrary.util.LogUtil;

/**
 * 功能描述：捕获未处理异常,重新开启进程
 **/
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    //CrashHandler单例
    private static CrashHandler INSTANCE = new CrashHandler();
    //程序的Context对象
    private Context mContext;

    //保证只有一个CrashHandler实例

    private CrashHandler() {
    }

    //获取CrashHandler实例 ,单例模式

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    //初始化
    public void init(Context context) {
        // The singleton holds this context for the rest of the process.
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    //当UncaughtException发生时会转入该重写的方法来处理

    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(TAG, "some uncaughtException happend: " + Log.getStackTraceString(ex));

        // The relaunch and kill run on a new thread. uncaughtException itself returns right after
        // starting it.
        new Thread() {
            // The alarm is held by the system, so it still fires after killProcess ends the app.
            // RTC goes by wall-clock time and does not wake the device. FLAG_ACTIVITY_NEW_TASK is
            // needed because the activity starts from outside any activity.
            public void run() {

                // 创建 一个意图
                Intent intent = new Intent(mContext, MainActivity.class);
                // 参数1 上下文   参数2 请求码  参数3 意图  参数4 标志
                PendingIntent restartIntent = PendingIntent.getActivity(
                        mContext, 0, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_IMMUTABLE);
                // 获取闹钟
                AlarmManager mgr = (AlarmManager) mContext
                        .getSystemService(Context.ALARM_SERVICE);
                // 设置闹钟
                // 参数1 类型, AlarmManager.RTC
                // 参数2 执行时间, 1秒后
                // 参数3 意图
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                        restartIntent);
                //退出程序
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
    }
}
