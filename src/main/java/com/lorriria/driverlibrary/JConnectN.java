package com.lorriria.driverlibrary;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.global.sdk.GMSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.driverlibrary.bean.AdBean;
import com.lorriria.driverlibrary.bean.AgreeBean;
import com.lorriria.driverlibrary.bean.AuthBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.ConsoleBean;
import com.lorriria.driverlibrary.bean.CopyContent;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.LangBean;
import com.lorriria.driverlibrary.bean.LoadingBean;
import com.lorriria.driverlibrary.bean.LoadingMsgBean;
import com.lorriria.driverlibrary.bean.LogBean;
import com.lorriria.driverlibrary.bean.LoginAccessTokenBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.ModoPlayGameVideoBean;
import com.lorriria.driverlibrary.bean.ModoShareBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.OneShareBean;
import com.lorriria.driverlibrary.bean.OpenUrlBean;
import com.lorriria.driverlibrary.bean.RoleLevelUpBean;
import com.lorriria.driverlibrary.bean.TagLayerBean;
import com.lorriria.driverlibrary.bean.TagModuleBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.ParseJsonUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.monster.and.gn_library.bean.GMSendPreRegBean;
import com.monster.and.gn_library.bean.GMShare;
import com.monster.and.gn_library.bean.GMShowAdBean;
import com.monster.and.gn_library.bean.GMTagEventBean;
import com.monster.and.gn_library.bean.GMUserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class JConnectN {
    private final String TAG = "JConnectN";
    /**
     * Host implementation that does the real platform work for each event; most uses check it for
     * null and then do nothing.
     */
    private JConnectNCallback mCallback;
    private MainView mMainView;
    private Activity mActivity;
    private EgretNativeAndroid mNativeAndroid;
    /**
     * Overwritten by every J2N message, so it always holds the most recent request; several
     * branches reply by changing its data and sending it back.
     */
    private ConnectionBean mConnectionBean;
    // GM SDK 异步结果（绑定、广告、分享）所属的请求
    private ConnectionBean mGmConnectionBean;
    private TagModuleBean mTagModuleBean;
    private TagLayerBean mTagLayerBean;
    /**
     * Set by getSdkDataSuc and read later by zip mode, the download callbacks and the "init" event
     * reply.
     */
    private InitBean mInitBean;
    /**
     * Hidden when the LOADING_FINISH message runs, which the closeLoading event posts.
     */
    private View mLoadingView;
    /**
     * Shared loading percentage written by the Handler ticks, the download and unzip callbacks and
     * the runProgress and doJsReady events; each writer sets it without checking what the others
     * last wrote.
     */
    private int mProgress;
    /**
     * Index into the zip config's CDN list; it only moves forward, after JSON fetch retries run
     * out, and is never reset.
     */
    private int cdnIndex = 0;//当前使用的CDN下标
    /**
     * The connect-phase tick loop stops once mProgress goes above this value.
     */
    private final int MAX_CONNECT_PROGRESS = 100;

    private final int INIT_SUCCESS = 25;

    /**
     * The LOADING_JS_FINISH tick loop stops posting itself once mProgress is higher than this.
     */
    private final int LOADING_SUCCESS = 99;//到了这个进度就延迟等着，直到通知全部加载完成
    private final int MAX_JS_READY = 100;
    private final int MAX_LOAD_RESOURCE_PROGRESS = 100;
    /**
     * Milliseconds between Handler ticks; 100 ticks of +1 take about 10 seconds.
     */
    private final int DELAY_TIME_STEP = 100;
    /**
     * The LOADING_ and SDK_REQUEST_TIMEOUT constants are Handler message codes; they must stay
     * distinct so removeMessages cancels only one kind of pending message.
     */
    private final int LOADING_CONNECT_NETWORK = 3;
    private final int LOADING_DOWNLOADING_RESOURCE = 7;
    private final int LOADING_FINISH = 8;
    private final int LOADING_LOGIN = 9;
    private final int LOADING_JS_FINISH = 16;
    private final int SDK_REQUEST_TIMEOUT = 6;
    /**
     * Incremented on every init result, success or failure; retries go on while it stays below
     * MAX_RELOAD_INIT_TIMES, so with 4 the request is retried after the first, second and third
     * failures, and the fourth shows the failure dialog.
     */
    private int mReloadInitTimes = 0;
    private final int MAX_RELOAD_INIT_TIMES = 4;
    /**
     * Count of failed pack JSON fetches across all CDNs; it is never reset, so once it passes 4,
     * each later CDN gets a single attempt before the next one is tried.
     */
    private int mReloadJsonTimes = 0;
    /**
     * Count of failed zip downloads; retries continue while it is 4 or less, giving up to four
     * re-downloads from the same host.
     */
    private int mReloadZipTimes = 0;
    /**
     * When true, the connect-phase timeout does not request the SDK again.
     */
    private boolean isInit = false;
    /**
     * Zip mode runs only when this is true; otherwise the HTML URL is used even if the load mode
     * is "zip".
     */
    private boolean isHaveWriteExtPermission = false;
    /**
     * Replaced by a new instance on every downloadZip call, including retries.
     */
    private PreloadUtil mPreloadUtil;

    /**
     * Only stores references; the callback, loading view and engine interface are supplied later
     * through their setters.
     */
    public JConnectN(Activity activity, MainView mainView) {
        mActivity = activity;
        mMainView = mainView;
        LogUtil.i(TAG, "版本号：1.0.3");
    }

    public void setJCNCallback(JConnectNCallback callback) {
        mCallback = callback;
    }

    public void setLoadingView(View view) {
        mLoadingView = view;
    }

    /**
     * Starting point of the loading sequence: resets the bar to 1, starts the +1 per 100 ms
     * connect ticks and posts a 20-second timeout message that only logs.
     */
    public void setInit(boolean isInit) {
        this.isInit = isInit;
        mProgress = 1;
        mHandler.sendEmptyMessage(LOADING_CONNECT_NETWORK);
        mHandler.sendEmptyMessageDelayed(SDK_REQUEST_TIMEOUT, 1000 * 20);
    }

    /***
     * 是否有写外部存储的权限
     * @param isHaveWriteExtPermission
     */
    public void setHaveWriteExtPermisson(boolean isHaveWriteExtPermission) {
        this.isHaveWriteExtPermission = isHaveWriteExtPermission;
    }


    /**
     * 登录请求SDK端返回的数据
     *
     * @param initBean
     */
    public void getSdkDataSuc(InitBean initBean) {
        // May be null; that case is handled below as a failure and not dereferenced.
        mInitBean = initBean;
        ConsoleLogUtil.logI("请求到SDK的init数据", "login", 1);
        // Setting progress to 100 before posting LOADING_JS_FINISH means the first tick cancels
        // the connect ticks, raises mProgress to 101 (above LOADING_SUCCESS) and stops without
        // posting again.
        mProgress = 100;
        mHandler.sendEmptyMessage(LOADING_JS_FINISH);
        mReloadInitTimes++;
        // A result arrived, so the 20-second timeout log is cancelled whether or not the data is
        // usable.
        mHandler.removeMessages(SDK_REQUEST_TIMEOUT);
        // An empty result counts as a failed attempt and goes through the same retry limit as
        // getSdkDataFail.
        if (mInitBean == null) {
            ConsoleLogUtil.logE("服务器发生错误,initBean返回为空", "login", 0);
            if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES) {
                LogUtil.e("TAG", "重新加載的次數;" + mReloadInitTimes);
                if (mCallback != null) {
                    mCallback.requestSdk();
                }
            } else {
                if (mMainView != null) {
                    mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.init_fail));
                }
            }
        } else {
            // Zip mode needs both the "zip" load mode and write permission; any other load mode,
            // or missing permission, starts the engine straight from the init URL.
            if ("zip".equals(mInitBean.getData().loadMode) && isHaveWriteExtPermission) {
                startZipMode();
            } else {
                ConsoleLogUtil.logI("启动model html model");
                if (mCallback != null) {
                    mCallback.initEngine(mInitBean.getData().nativeConfig, mInitBean.url);
                }
            }
        }
    }

    /**
     * 请求SDK端失败
     *
     * @param err
     */
    public void getSdkDataFail(String err) {
        // The timeout message stays pending while retries continue and is removed only when the
        // last attempt fails.
        mReloadInitTimes++;
        if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES) {
            LogUtil.e("TAG", "重新加載的次數;" + mReloadInitTimes);
            if (mCallback != null) {
                mCallback.requestSdk();
            }
        } else {
            mHandler.removeMessages(SDK_REQUEST_TIMEOUT);
            ConsoleLogUtil.logE("服务器发生错误：" + err, "login", 0);
            if (mMainView != null) {
                mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.init_fail));
            }
        }
    }

    /**
     * Called again for each retry and each CDN switch, so every call rebuilds the URL from the
     * current cdnIndex.
     */
    private void startZipMode() {
        ConsoleLogUtil.logI("启动model zip model");
        // The CDN entry and the pack path are joined with no separator, so any slash must already
        // be present in one of them.
        final String jsonUrl = mInitBean.data.zipConfig.getCdnList().get(cdnIndex) + mInitBean.data.zipConfig.getPackZipUrl();
        ParseJsonUtil parseJsonUtil = new ParseJsonUtil();
        String baseHost = parseJsonUtil.parseHost(jsonUrl);
        // An unparsable host skips the online fetch and download entirely and falls back to HTML
        // mode.
        if (TextUtils.isEmpty(baseHost)) {
            ConsoleLogUtil.logI("包地址无法解析，进入备用HTML模式");
            if (mCallback != null) {
                mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
            }
            return;
        }
        // The fetch is asynchronous; the success path starts the download and the failure path
        // retries or falls back.
        parseJsonUtil.parseFileJsonOnLine(jsonUrl, new ParseJsonUtil.ParseCallback() {
            @Override
            public void parseSuccess() {
                LogUtil.e(TAG, "JSON解析成功：");
                // The CDN entry itself is passed as the base host for the download and for the
                // final index URL, not the host parsed above.
                downloadZip(mInitBean.data.zipConfig.getCdnList().get(cdnIndex), jsonUrl);
            }

            @Override
            public void parseFail(final String msg) {
                // Retry work is posted to the UI thread, so counters and the recursive
                // startZipMode call run on the main looper.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReloadJsonTimes++;
                        ConsoleLogUtil.logE("JSON解析失败：" + msg + "次数：" + mReloadJsonTimes, "login", 10003);
                        // Failures 1 to 4 retry the same CDN; the fifth moves to the next CDN, and
                        // once the last CDN fails the engine starts in HTML mode.
                        if (mReloadJsonTimes <= 4) {
                            startZipMode();
                        } else {
                            if (cdnIndex < mInitBean.data.zipConfig.getCdnList().size() - 1) {
                                cdnIndex++;
                                startZipMode();
                            } else {
                                ConsoleLogUtil.logI("json解析失败了，进入备用HTML模式");
                                if (mCallback != null) {
                                    mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Each call makes a fresh PreloadUtil and registers download, unzip and finish callbacks; all
     * three post to the UI thread before touching MainView or engine state.
     */
    private void downloadZip(final String baseHost, final String packJsonUrl) {
        mPreloadUtil = new PreloadUtil(mActivity.getApplicationContext());
        mPreloadUtil.preloadGame(packJsonUrl, baseHost, new PreloadUtil.DownLoadCallback() {
            @Override
            public void progress(final int downProgress) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Download and unzip both write mProgress directly, so the bar restarts
                        // its range for the unzip phase with a different label.
                        mProgress = downProgress;
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(mProgress, R.string.download_zip);
                        }
                    }
                });
            }
        }, new PreloadUtil.UpZipCallback() {
            @Override
            public void progress(final int upZipProgress) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgress = upZipProgress;
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(mProgress, R.string.un_zip);
                        }
                    }
                });
            }
        }, new PreloadUtil.PreloadCallback() {

            @Override
            public void downloadFinish(final boolean isSuccess, final String msg, final String indexHtml) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            ConsoleLogUtil.logI(msg);
                            // The local entry URL is base host, slash, the index file reported by
                            // the preloader, then the init param string after a question mark.
                            String url = baseHost + "/" + indexHtml + "?" + mInitBean.data.param;
                            if (mCallback != null) {
                                mCallback.initEngine(mInitBean.data.nativeConfig, url);
                            }
                        } else {
                            mReloadZipTimes++;
                            ConsoleLogUtil.logE("zip下载失败，重载次数：" + mReloadZipTimes, "login", 10004);
                            if (TextUtils.isEmpty(msg)) {
                                ConsoleLogUtil.logI("ZIP下载失败");
                            } else {
                                ConsoleLogUtil.logI(msg);
                            }
                            // A failed download is retried with the same host and pack URL; after
                            // the fifth failure the engine starts from the init URL instead.
                            if (mReloadZipTimes <= 4) {
                                downloadZip(baseHost, packJsonUrl);
                            } else {
                                ConsoleLogUtil.logI("zip解析失败了，进入备用HTML模式");
                                if (mCallback != null) {
                                    mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
                                }
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * A null engine is ignored and any earlier one is kept; otherwise the five named interfaces
     * are registered on the new engine, and N2J sends go to it.
     */
    public void setExternalInterface(EgretNativeAndroid nativeAndroid) {
        if (nativeAndroid == null) return;
        mNativeAndroid = nativeAndroid;

        // Engine state changes are only logged.
        mNativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ConsoleLogUtil.logI("Native:@onState,message:" + message, "login", 10010);
                LogUtil.i(TAG, "Native:@onState,message:" + message);
            }
        });

        // Messages are compared as exact JSON text, so any different spacing or field order shows
        // no dialog; every message, known or not, is still passed to onError.
        mNativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ConsoleLogUtil.logE("Native:@onError,message: " + message, "error", 10020);
                if (mMainView == null)
                    return;
                switch (message) {
                    case "{\"error\":\"load\"}":
                        mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.load_error));
                        break;
                    case "{\"error\":\"start\"}":
                        mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.start_error));
                        break;
                    case "{\"error\":\"stopRunning\"}":
                        mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.stopRunning_error));
                        break;
                }

                if (mCallback != null) {
                    mCallback.onError(message);
                }
            }
        });

        // The error is first echoed to the game as an onJSError event, then reported to the host
        // together with the saved module and layer info.
        mNativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ConsoleLogUtil.logE("Native:@onJSError,message: " + message, "jsError", 10030);

                ConnectionBean connectionBean = new ConnectionBean();
                connectionBean.event = "onJSError";
                Map<String, String> data = new HashMap<>();
                data.put("msg", message);
                connectionBean.data = data;
                N2J(connectionBean);
                // Empty when neither tag event has arrived, in which case only the raw message
                // goes to onJSError.
                String tagInfo = "";
                if (mTagModuleBean != null) {
                    tagInfo = tagInfo + "tagModule:" + mGson.toJson(mTagModuleBean);
                }
                if (mTagLayerBean != null) {
                    tagInfo = tagInfo + "tagLayerList:" + mGson.toJson(mTagLayerBean);
                }
                ConsoleLogUtil.logE(tagInfo + "onJsError:" + message, "tag", 10050);

                if (mCallback != null) {
                    mCallback.onJSError(tagInfo + message);
                }
            }
        });

        // Each message is parsed into the shared mConnectionBean and dispatched by exact event
        // name; branches needing typed data parse the raw message again with a TypeToken, because
        // the generic data field is otherwise read as plain maps.
        mNativeAndroid.setExternalInterface("J2N", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "callback: " + message);
                mConnectionBean = mGson.fromJson(message, ConnectionBean.class);
                //用户登录
                if ("loginAccessToken".equals(mConnectionBean.event)) {
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress, R.string.receive_login);
                    }
                    if (mCallback != null) {
                        mCallback.login(mConnectionBean);
                    }
                    //支付
                } else if ("pay".equals(mConnectionBean.event)) {
                    Log.d(TAG, "callback: " + message);

                    // The data object is read from the raw text with org.json; if parsing fails
                    // the exception is printed and null is passed on.
                    JSONObject jsonObject = null;
                    try {
                        JSONObject json = new JSONObject(message);
                        jsonObject = json.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (mCallback != null) {
                        mCallback.pay(mConnectionBean, jsonObject);
                    }
                    //初始化
                } else if ("init".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.init(mConnectionBean);
                    }
                    // The init reply is sent here right after the host call, with the URL from the
                    // init data and status "success".
                    Map<String, Object> data = new HashMap<>();
                    data.put("url", mInitBean.url);
                    data.put("status", "success");
                    mConnectionBean.data = data;
                    N2J(mConnectionBean);
                    ConsoleLogUtil.logI("调用init", "login", 3);
                    //JS 环境准备完成
                } else if ("doJsReady".equals(mConnectionBean.event)) {
                    // Game code is ready, so the bar jumps to 100 before the host receives the
                    // event.
                    mProgress = MAX_LOAD_RESOURCE_PROGRESS;
                    if (mMainView != null)
                        mMainView.setLoadingProgress(mProgress, R.string.loaidng_js_finish);
                    if (mCallback != null) {
                        mCallback.doJsReady(mConnectionBean);
                    }
                    //加载进度
                } else if ("runProgress".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<LoadingBean>>() {
                    }.getType();
                    ConnectionBean<LoadingBean> connection = mGson.fromJson(message, type);
                    LoadingBean loadingBean = connection.data;
                    if (mCallback != null) {
                        mCallback.runProgress(loadingBean.total, loadingBean.cur, loadingBean.proText, loadingBean.tipText);
                    }
                    // Maps game loading into the upper half of the bar with integer division, e.g.
                    // cur 3 of total 6 gives 3*50/6 + 50 = 75; a total of 0 would throw
                    // ArithmeticException.
                    mProgress = loadingBean.cur * 50 / loadingBean.total + 50;

                    ConsoleLogUtil.logI("調用到runProgress(" + loadingBean.cur + "/" + loadingBean.total + ")", "login", 5);

                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress, R.string.loaidng_downloading_resource);
                    }
                } else if ("closeLoading".equals(mConnectionBean.event)) {
                    // Finishing is reported as 100 and the loading view is hidden by the
                    // LOADING_FINISH message instead of here.
                    mProgress = 100;
                    if (mCallback != null) {
                        mCallback.closeLoading();
                    }
                    ConsoleLogUtil.logI("調用到closeLoading()", "login", 7);
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(100, R.string.loaidng_finish);
                    }
                    mHandler.sendEmptyMessage(LOADING_FINISH);
                    //重新加載遊戲
                } else if ("reloadGame".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.reloadGame();
                    }
                    // 退出游戏
                } else if ("exitGame".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.exitGame();
                    }
                    // 退出cp釋放，后台继续运行
                } else if ("modoExitApp".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoExitApp();
                    }
                    // 打开网页
                } else if ("openUrl".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<OpenUrlBean>>() {
                    }.getType();
                    ConnectionBean<OpenUrlBean> connection = mGson.fromJson(message, type);
                    OpenUrlBean urlBean = connection.data;

                    String url = urlBean.getUrl();
                    boolean isExternal = urlBean.isExternal();
                    // Non-external links open in the in-app web view activity; external ones go to
                    // an ACTION_VIEW intent, which throws if no app can handle the URI.
                    if (!isExternal) {
                        ModoGameWebviewActivity.open(mActivity, url);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                    }
                } else if ("openDebug".equals(mConnectionBean.event)) {
                    if (mConnectionBean.data == null)
                        return;
                    Type type = new TypeToken<ConnectionBean<ConsoleBean>>() {
                    }.getType();
                    ConnectionBean<ConsoleBean> connection = mGson.fromJson(message, type);
                    ConsoleBean consoleBean = connection.data;
                } else if ("loginAccessTokenSuccess".equals(mConnectionBean.event)) {
                    // Shows the login step with the current progress and passes the parsed user
                    // info, which may be null, to the host.
                    ConsoleLogUtil.logI("loginSuccess:");
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress, R.string.cp_login);
                    }
                    Type type = new TypeToken<ConnectionBean<GMUserInfoBean>>() {
                    }.getType();
                    ConnectionBean<GMUserInfoBean> connection = mGson.fromJson(message, type);
                    GMUserInfoBean gmUserInfoBean = connection.data;

                    if (mCallback != null) {
                        mCallback.loginSuc(gmUserInfoBean);
                    }
                } else if ("loginAccessTokenFail".equals(mConnectionBean.event)) {
                    // The connect ticks are stopped so the bar no longer advances behind the
                    // failure dialog; the host receives the data's text form, or an empty string
                    // when there is no data.
                    ConsoleLogUtil.logE("loginFailed:" + mConnectionBean.data, "login", 10000);
                    mHandler.removeMessages(LOADING_CONNECT_NETWORK);
                    if (mCallback != null) {
                        String msg = "";
                        if (mConnectionBean.data != null) {
                            msg = mConnectionBean.data.toString();
                        }
                        mCallback.loginFail(msg);
                    }
                    if (mMainView != null) {
                        mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.google_login_fail));
                    }
                } else if ("showConversation".equals(mConnectionBean.event)) {
                    // Calls the service SDK directly without going through the host callback.
                    GMSDK.showServiceCenter();
                } else if ("modoAccountCreate".equals(mConnectionBean.event)) {//注册后调用
                    // Data is checked for null before parsing; a missing AccountBean ends the
                    // handler with no reply.
                    if (mCallback != null && mConnectionBean.data != null) {
                        Type type = new TypeToken<ConnectionBean<AccountBean>>() {
                        }.getType();
                        ConnectionBean<AccountBean> connection = mGson.fromJson(message, type);
                        AccountBean accountBean = connection.data;
                        if (accountBean == null) {
                            return;
                        }
                        mCallback.accountCreate(accountBean.accountId);
                    }
                } else if ("modoAccountLogin".equals(mConnectionBean.event)) {//登陆后调用
                    if (mCallback != null) {
                        mCallback.accountLogin();
                    }
                } else if ("modoRoleCreate".equals(mConnectionBean.event)) {//创建角色
                    // Role create and role login both parse RoleLevelUpBean, and a missing payload
                    // ends the handler before the host is called.
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                        }.getType();
                        ConnectionBean<RoleLevelUpBean> connection = mGson.fromJson(message, type);
                        RoleLevelUpBean roleLevelUpBean = connection.data;
                        if (roleLevelUpBean == null) {
                            return;
                        }
                        mCallback.roleCreate(roleLevelUpBean.roleId, roleLevelUpBean.roleName, roleLevelUpBean.roleServer,
                                roleLevelUpBean.roleLevel);
                    }
                } else if ("modoRoleLogin".equals(mConnectionBean.event)) {//角色登录
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                        }.getType();
                        ConnectionBean<RoleLevelUpBean> connection = mGson.fromJson(message, type);
                        RoleLevelUpBean roleLevelUpBean = connection.data;
                        if (roleLevelUpBean == null) {
                            return;
                        }
                        mCallback.roleLogin(roleLevelUpBean.roleId, roleLevelUpBean.roleName, roleLevelUpBean.roleServer, roleLevelUpBean.roleLevel, roleLevelUpBean.createTime, roleLevelUpBean.serverId, roleLevelUpBean.gameId, roleLevelUpBean.channelId, roleLevelUpBean.sdkOpenId, roleLevelUpBean.serverIndex, roleLevelUpBean.vipLevel);
                    }
                } else if ("sdk2Adjust".equals(mConnectionBean.event)) {//调用adjust
                    if (mCallback != null) {
                        ConsoleLogUtil.logI("测试调用Adjust的方法：" + mConnectionBean.data.toString());
                        mCallback.sdk2Adjust(mConnectionBean.data.toString());
                    }
                } else if ("tagModule".equals(mConnectionBean.event)) {//记录模块信息，JS报错时上报
                    if (mConnectionBean.data == null) return;
                    // The already parsed data map is turned back into JSON and parsed as
                    // TagModuleBean, which converts it to the typed bean without reading the raw
                    // message again.
                    mTagModuleBean = mGson.fromJson(mGson.toJson(mConnectionBean.data), TagModuleBean.class);
                } else if ("tagLayerList".equals(mConnectionBean.event)) {//记录界面层级信息，JS报错时上报
                    if (mConnectionBean.data == null) return;
                    mTagLayerBean = mGson.fromJson(mGson.toJson(mConnectionBean.data), TagLayerBean.class);
                } else if ("modoSetRoleLevel".equals(mConnectionBean.event)) {//角色等级更新
                    Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                    }.getType();
                    ConnectionBean<RoleLevelUpBean> connection = mGson.fromJson(message, type);
                    RoleLevelUpBean roleLevelUpBean = connection.data;
                    if (roleLevelUpBean == null) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.roleLevelUp(roleLevelUpBean.roleName, roleLevelUpBean.roleServer,
                                roleLevelUpBean.roleLevel);
                    }
                } else if ("modoCertification".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.certification(mConnectionBean);
                    }
                } else if ("modoSetLang".equals(mConnectionBean.event)) {
                    // Null or empty data clears the cached language and sends no reply; otherwise
                    // the language is stored and the game receives status "1".
                    if (mConnectionBean.data == null || TextUtils.isEmpty(mConnectionBean.data.toString())) {
                        SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", "");
                    } else {
                        LangBean langBean = mGson.fromJson(mGson.toJson(mConnectionBean.data), LangBean.class);
                        SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", langBean.getLanguage());
                        Map<String, String> data = new HashMap<>();
                        data.put("status", "1");
                        mConnectionBean.data = data;
                        N2J(mConnectionBean);
                    }
                } else if ("modoPlayVideo".equals(mConnectionBean.event)) {//播放视频
                    Type type = new TypeToken<ConnectionBean<AdBean>>() {
                    }.getType();
                    ConnectionBean<AdBean> connection = mGson.fromJson(message, type);
                    AdBean adBean = connection.data;
                } else if ("moreShare".equals(mConnectionBean.event)) {//分享
                    // The share data is typed per branch: moreShare carries a list of share types,
                    // oneShare a single one; both are skipped when data is missing.
                    Type type = new TypeToken<ConnectionBean<ModoShareBean>>() {
                    }.getType();
                    ConnectionBean<ModoShareBean> connection = mGson.fromJson(message, type);
                    ModoShareBean modoShareBean = connection.data;
                    if (mCallback != null && modoShareBean != null) {
                        mCallback.moreShare(mConnectionBean, modoShareBean.getShareType(), modoShareBean.getContentType(), modoShareBean.getShareContent(), modoShareBean.getShareTitle(), modoShareBean.getShareDes(), modoShareBean.getSystemContent());
                    }
                } else if ("oneShare".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<OneShareBean>>() {
                    }.getType();
                    ConnectionBean<OneShareBean> connection = mGson.fromJson(message, type);
                    OneShareBean oneShareBean = connection.data;
                    if (mCallback != null && oneShareBean != null) {
                        mCallback.oneShare(mConnectionBean, oneShareBean.getShareType(), oneShareBean.getContentType(), oneShareBean.getShareContent(), oneShareBean.getShareTitle(), oneShareBean.getShareDes(), oneShareBean.getSystemContent());
                    }
                } else if ("modoScore".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoScore(mConnectionBean);
                    }
                } else if ("modoQueryAppAgreement".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoQueryAppAgreement(mConnectionBean);
                    }
                } else if ("modoShowAppAgreement".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoShowAppAgreement(mConnectionBean);
                    }
                } else if ("modoAgreeAppAgreement".equals(mConnectionBean.event)) {
                    // Only a parsed AgreeBean reaches the host, with its agree value passed along.
                    Type type = new TypeToken<ConnectionBean<AgreeBean>>() {
                    }.getType();
                    ConnectionBean<AgreeBean> connection = mGson.fromJson(message, type);
                    AgreeBean agreeBean = connection.data;
                    if (mCallback != null && agreeBean != null) {
                        mCallback.modoAgreeAppAgreement(mConnectionBean, agreeBean.getAgree());
                    }
                } else if ("modoVibrateLong".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoVibrateLong(mConnectionBean);
                    }
                } else if ("modoVibrateShort".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoVibrateShort(mConnectionBean);
                    }
                } else if ("showLoadingMsg".equals(mConnectionBean.event)) {
                    // Title and message go to the host for display; messages without data are
                    // ignored.
                    Type type = new TypeToken<ConnectionBean<LoadingMsgBean>>() {
                    }.getType();
                    ConnectionBean<LoadingMsgBean> connection = mGson.fromJson(message, type);
                    LoadingMsgBean loadingMsg = connection.data;
                    if (mCallback != null && loadingMsg != null) {
                        mCallback.showLoadingMsg(loadingMsg.title, loadingMsg.msg);
                    }
                } else if ("modoBind".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoBind(mConnectionBean);
                    }
                } else if ("modoQueryBound".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoQueryBound(mConnectionBean);
                    }
                } else if ("setClipboardData".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<CopyContent>>() {
                    }.getType();
                    ConnectionBean<CopyContent> connection = mGson.fromJson(message, type);
                    CopyContent copyContent = connection.data;
                    // The clipboard is written and status 1 is returned as a number, not a string,
                    // and only when content is present; otherwise the game gets no reply.
                    if (copyContent != null && copyContent.content != null) {
                        ClipboardManager clipboardManager = (ClipboardManager) mActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(copyContent.content);
                        Map<String, Object> data = new HashMap<>();
                        data.put("status", 1);
                        mConnectionBean.data = data;
                        N2J(mConnectionBean);
                    }
                } else if (TextUtils.equals(mConnectionBean.event, "modoLoadGameVideo")) {
                    Type type = new TypeToken<ConnectionBean<ModoPlayGameVideoBean>>() {
                    }.getType();
                    ConnectionBean<ModoPlayGameVideoBean> connectionBean = mGson.fromJson(message, type);
                    ModoPlayGameVideoBean videoBean = connectionBean.data;
                    mCallback.modoLoadGameVideo(mConnectionBean, videoBean);
                } else if (TextUtils.equals(mConnectionBean.event, "modoPlayGameVideo")) {
                    Type type = new TypeToken<ConnectionBean<ModoPlayGameVideoBean>>() {
                    }.getType();
                    ConnectionBean<ModoPlayGameVideoBean> connectionBean = mGson.fromJson(message, type);
                    ModoPlayGameVideoBean videoBean = connectionBean.data;
                    mCallback.modoPlayGameVideo(mConnectionBean, videoBean);
                } else if (TextUtils.equals("forum", mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.forum(mConnectionBean);
                    }
                } else if (TextUtils.equals("preRegistrationUser", mConnectionBean.event)) {//预注册
                    if (mCallback != null) {
                        mCallback.onPreRegistration(mConnectionBean);
                    }
                } else if (TextUtils.equals("queryAccountBound", mConnectionBean.event)) {//查询账号绑定
                    // Stored before the host call so gmCallback can reply even if the host answers
                    // synchronously.
                    mGmConnectionBean = mConnectionBean;
                    if (mCallback != null) {
                        mCallback.onQueryAccountBound(mConnectionBean);
                    }
                } else if (TextUtils.equals("bindAccount", mConnectionBean.event)) {//绑定账号
                    mGmConnectionBean = mConnectionBean;
                    if (mCallback != null) {
                        mCallback.onBindAccount(mConnectionBean);
                    }
                } else if (TextUtils.equals("sendPreRegistrationGoods", mConnectionBean.event)) {//预注册
                    // The typed pre-registration data is passed as parsed, possibly null, without
                    // a null check.
                    Type type = new TypeToken<ConnectionBean<GMSendPreRegBean>>() {
                    }.getType();
                    ConnectionBean<GMSendPreRegBean> connection = mGson.fromJson(message, type);
                    GMSendPreRegBean preRegBean = connection.data;
                    if (mCallback != null) {
                        mCallback.onSendPreRegistrationGoods(mConnectionBean, preRegBean);
                    }
                } else if (TextUtils.equals("playVideo", mConnectionBean.event)) {//播放广告
                    // The ad request is stored as the GM request before the host shows the ad; the
                    // result comes back through gmCallback.
                    mGmConnectionBean = mConnectionBean;
                    Type type = new TypeToken<ConnectionBean<GMShowAdBean>>() {
                    }.getType();
                    ConnectionBean<GMShowAdBean> connection = mGson.fromJson(message, type);
                    GMShowAdBean adBean = connection.data;
                    if (mCallback != null) {
                        mCallback.onShowAd(mConnectionBean, adBean);
                    }
                } else if (TextUtils.equals("gmTagEventData", mConnectionBean.event)) {//打点事件
                    Type type = new TypeToken<ConnectionBean<GMTagEventBean>>() {
                    }.getType();
                    ConnectionBean<GMTagEventBean> connection = mGson.fromJson(message, type);
                    GMTagEventBean tagEventBean = connection.data;
                    if (mCallback != null) {
                        mCallback.onTagEvent(mConnectionBean, tagEventBean);
                    }
                } else if (TextUtils.equals("gmShare", mConnectionBean.event)) {//分享
                    mGmConnectionBean = mConnectionBean;
                    Type type = new TypeToken<ConnectionBean<GMShare>>() {
                    }.getType();
                    ConnectionBean<GMShare> connection = mGson.fromJson(message, type);
                    GMShare share = connection.data;
                    if (mCallback != null) {
                        mCallback.onShare(mConnectionBean, share);
                    }
                }else if (TextUtils.equals("evaluate", mConnectionBean.event)) {//评分
                    if (mCallback != null) {
                        mCallback.modoScore(mConnectionBean);
                    }
                }else {
                    // An unknown event is sent straight back with err set and its original data
                    // unchanged, so the caller learns the method does not exist.
                    mConnectionBean.err = "调用方法不存在，方法名：" + mConnectionBean.event;
                    N2J(mConnectionBean);
                    ConsoleLogUtil.logE("调用方法不存在，方法名：" + mConnectionBean.event, "normal", 10000);
                }
            }
        });

        mNativeAndroid.setExternalInterface("LOG", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    // Any parse failure of a game log line is caught and logged so the engine
                    // callback never throws.
                    LogBean logBean = mGson.fromJson(message, LogBean.class);
                    ConsoleLogUtil.logI("H5日志输出：" + logBean.logLvl + ":" + logBean.text, "normal", 10001);
                } catch (Exception e) {
                    ConsoleLogUtil.logE("服务器打印log发生错误", "normal", 10000);
                }
            }
        }); //接收游戏log日志
    }

    /**
     * 接口回调
     */
    public interface JConnectNCallback {
        //登入
        void login(ConnectionBean connectionBean);

        //登入成功回调
        void loginSuc(GMUserInfoBean userInfo);

        //登入错误
        void loginFail(String msg);

        //支付
        void pay(ConnectionBean connectionBean, JSONObject payInfo);

        //页面初始化
        void init(ConnectionBean connectionBean);

        //加载进度
        void runProgress(int total, int cur, String proText, String tipText);

        //调用closeLoading()
        void closeLoading();

        //重新加載遊戲
        void reloadGame();

        //游戏准备就绪
        void doJsReady(ConnectionBean connectionBean);

        //退出cp釋放，后台继续运行
        void modoExitApp();

        //退出游戏
        void exitGame();

        //JS error
        void onJSError(String message);

        //引擎错误
        void onError(String message);

        //创建账号
        void accountCreate(String accountId);

        //登录
        void accountLogin();

        //创建角色
        void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel);

        //角色登录
        void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime, Long serverId, String gameId, String channelId, String sdkOpenId, String serverIndex, String vipLevel);

        //升级
        void roleLevelUp(String roleName, String roleServer, Long roleLevel);

        //重新请求sdk
        void requestSdk();

        //初始化引擎
        void initEngine(NativeConfigBean engineBean, String engineUrl);

        /**
         * Receives the text form of the sdk2Adjust event data.
         */
        void sdk2Adjust(String message);

        /**
         * Answer with certificationResult on the same bean.
         */
        void certification(ConnectionBean connectionBean);

        /**
         * shareType is a list here, while oneShare takes a single type; answer with shareCallback.
         */
        void moreShare(ConnectionBean connectionBean, List<String> shareType, int contentType, String shareContent, String shareTitle, String shareDes, String systemContent);

        void oneShare(ConnectionBean connectionBean, String shareType, int contentType, String shareContent, String shareTitle, String shareDes, String systemContent);

        /**
         * Also invoked for the "evaluate" event; answer with modoScoreCallback.
         */
        void modoScore(ConnectionBean connectionBean);

        /**
         * Answer with modoQueryCallback, which sends both a status and a title.
         */
        void modoQueryAppAgreement(ConnectionBean connectionBean);

        /**
         * Answer with modoShowCallback.
         */
        void modoShowAppAgreement(ConnectionBean connectionBean);

        /**
         * agree comes from the parsed AgreeBean; answer with modoAgreeCallback.
         */
        void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer agree);

        /**
         * Both vibrate methods are answered with vibratorCallback.
         */
        void modoVibrateLong(ConnectionBean connectionBean);

        void modoVibrateShort(ConnectionBean connectionBean);

        //显示loading提示文本
        void showLoadingMsg(String title, String msg);

        /**
         * Answer with bindCallback.
         */
        void modoBind(ConnectionBean connectionBean);

        /**
         * Answer with queryBindCallback.
         */
        void modoQueryBound(ConnectionBean connectionBean);

        /**
         * Answer with forumCallback.
         */
        void forum(ConnectionBean connectionBean);

        void playVideo(ConnectionBean connectionBean, Integer isHasAd, String placementId);

        void playVideoErr(ConnectionBean connectionBean, Integer errorCode, String msg);

        //游戏内视频
        void modoLoadGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean videoBean);

        //游戏内视频
        void modoPlayGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean videoBean);

        //显示客服
        void showConversation(String key);

        /**
         * Answer with preRegisterCallback.
         */
        void onPreRegistration(ConnectionBean connectionBean);

        /**
         * The bean is also stored as the pending GM request, so gmCallback can send the result.
         */
        void onQueryAccountBound(ConnectionBean connectionBean);

        /**
         * Like onQueryAccountBound, answered through gmCallback.
         */
        void onBindAccount(ConnectionBean connectionBean);

        /**
         * preRegBean may be null when the message had no data.
         */
        void onSendPreRegistrationGoods(ConnectionBean connectionBean, GMSendPreRegBean preRegBean);

        /**
         * The result is sent through gmCallback, which uses the stored request.
         */
        void onShowAd(ConnectionBean connectionBean, GMShowAdBean adBean);

        /**
         * The dispatcher sends no reply for tag events.
         */
        void onTagEvent(ConnectionBean connectionBean, GMTagEventBean tagEventBean);

        /**
         * Answered through gmCallback, which uses the stored gmShare request.
         */
        void onShare(ConnectionBean connectionBean, GMShare share);
    }

    /**
     * 初始化调用的回调
     */
    public void initCallback(ConnectionBean connectionBean, String url) {
        // Gives the same reply shape the "init" branch sends automatically: the URL plus status
        // "success".
        Map<String, String> data = new HashMap<>();
        data.put("url", url);
        data.put("status", "success");
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void modoScoreCallback(ConnectionBean connectionBean, String status) {
        // Like most reply helpers below, this keeps the request's event and replaces only data
        // with a status map before sending.
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    /**
     * 登入调用返回
     */
    public void loginSuccess(ConnectionBean connectionBean, LoginAccessTokenBean loginAccessTokenBean) {
        Map<String, String> data = new HashMap<>();
        data.put("msg", loginAccessTokenBean.msg);
        data.put("status", String.valueOf(loginAccessTokenBean.status));
        data.put("accessToken", loginAccessTokenBean.accessToken);
        // The token bean itself becomes data, so the game receives its fields as Gson serializes
        // them.
        connectionBean.data = loginAccessTokenBean;
        N2J(connectionBean);
    }

    /**
     * 通知游戏运营SDK登录信息
     *
     * @param connectionBean
     * @param userinfo       实体类
     */
    public void loginSuccess(ConnectionBean connectionBean, Userinfo userinfo) {
        // Checks run in order and only the first missing value is shown as a toast; in that case
        // nothing is sent back to the game.
        if (null == connectionBean || null == userinfo) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "connectionBean or userinfo is null");
            return;
        } else if (TextUtils.isEmpty(userinfo.getAppId())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "appId is null");
            return;
        } else if (TextUtils.isEmpty(userinfo.getOpenId())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "openId is null");
            return;
        } else if (TextUtils.isEmpty(userinfo.getSignature())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "signature is null");
            return;
        } else if (TextUtils.isEmpty(userinfo.getTimestamp())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "timestamp is null");
            return;
        }
        // All required fields are present, so the whole user info object is sent as data.
        connectionBean.data = userinfo;
        N2J(connectionBean);
    }

    /**
     * 支付调用返回
     */
    public void payCallback(ConnectionBean connectionBean, String status) {
        // The status string is passed through unchanged; its values are agreed between the host
        // and the game.
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    /**
     * Vibrator调用返回
     */
    public void vibratorCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    /***
     * 登录失败时调用
     */
    public void loginFail() {
        Map<String, String> data = new HashMap<>();
        data.put("status", "error");
        mConnectionBean.err = "登录异常";
    }

    /**
     * CP触发手机按键
     */
    public void modoOnEvent() {
        // Sends an unsolicited modoOnEvent back-button event, with a status field that
        // onBackEventCallback does not include.
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> data = new HashMap<>();
        data.put("status", "1");
        data.put("event", "btnBack");
        connectionBean.data = data;
        N2J(connectionBean);
    }

    /**
     * The two game video helpers reply with the same status map.
     */
    public void modoLoadGameVideoCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void modoPlayGameVideoCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void shareCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    /**
     * The only query reply that also carries a title next to the status.
     */
    public void modoQueryCallback(ConnectionBean connectionBean, String status, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        data.put("title", title);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void modoShowCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void modoAgreeCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void bindCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void queryBindCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void forumCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void preRegisterCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        connectionBean.data = data;
        N2J(connectionBean);
        // Logs the status after sending so the pre-registration result shows in debug output.
        Log.d(TAG, "preRegisterCallback: "+status);
    }

    public void gmCallback(String status){
        // Does nothing if no GM request has arrived; the stored bean is not cleared, so calling
        // again sends another reply for the same request.
        if (mGmConnectionBean != null){
            Map<String, String> data = new HashMap<>();
            data.put("status", status);
            mGmConnectionBean.data = data;
            N2J(mGmConnectionBean);
        }

    }

    /**
     * 通知游戏应用版本及设备信息
     *
     * @param connectionBean
     * @param appVersion
     */
    public void doJsReadyCallback(ConnectionBean connectionBean, String appVersion, Integer appVersionCode, Integer appVersionNum, String sysLang,
                                  String userLang, String releaseDate, List<String> functionParameters, ModoEquipmentInfoBean equipmentInfo) {
        // Every argument goes into one map under fixed keys that the game reads, including the
        // function parameter list and the device info object.
        Map<String, Object> data = new HashMap<>();
        data.put("appVersion", appVersion);
        data.put("appVersionCode", appVersionCode);
        data.put("appVersionNum", appVersionNum);
        data.put("sysLang", sysLang);
        data.put("userLang", userLang);
        data.put("releaseDate", releaseDate);

        data.put("functionParameters", functionParameters);
        data.put("equipmentInfo", equipmentInfo);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    /**
     * 实名认证回调
     *
     * @param connectionBean
     * @param isAuth         bool
     */
    public void certificationResult(ConnectionBean connectionBean, boolean isAuth) {
        // Sent as an AuthBean rather than a map, so the game receives the isAuth field as a
        // boolean.
        AuthBean authBean = new AuthBean();
        authBean.isAuth = isAuth;
        connectionBean.data = authBean;
        N2J(connectionBean);
    }

    public void onNetEventCallback(boolean isConnect, String netType) {
        // Pushes a network change as a modoOnEvent with the connection flag and network type,
        // without waiting for any request.
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> data = new HashMap<>();
        data.put("event", "netChanged");
        data.put("isConnected", isConnect);
        data.put("networkType", netType);
        connectionBean.data = data;
        N2J(connectionBean);
    }

    public void onBackEventCallback() {
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> data = new HashMap<>();
        data.put("event", "btnBack");
        connectionBean.data = data;
        N2J(connectionBean);
    }

    /**
     * One Gson instance is shared for every parse and send; field initializers run before the
     * constructor body, so it is ready before anything uses it.
     */
    private Gson mGson = new Gson();

    /**
     * Every reply and pushed event passes through here; before setExternalInterface has been given
     * an engine the message is dropped.
     */
    private void N2J(ConnectionBean connectionBean) {
        if (mNativeAndroid != null)
            mNativeAndroid.callExternalInterface("N2J", mGson.toJson(connectionBean));
    }

    // 推进加载进度条，并处理连接超时与重试
    Handler mHandler = new Handler(new Handler.Callback() {
        // The Handler is built without an explicit Looper and so uses the constructing thread's
        // looper, which means JConnectN must be created on a thread that has one, such as the main
        // thread.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick adds 1 and reposts itself after 100 ms; starting from 1 in setInit, it
                // passes 100 after about 10 seconds.
                case LOADING_CONNECT_NETWORK:
                    mProgress++;
                    if (mProgress > MAX_CONNECT_PROGRESS) {
                        ConsoleLogUtil.logE("连接SDK错误，连接不上", "login", 0);
                            // Past the limit the loop stops posting; it asks the SDK again only if
                            // the retry limit has not been reached and setInit was given false,
                            // and this path does not raise the retry count.
                            if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES && !isInit) {
                                ConsoleLogUtil.logI("重新请求SDK了");
                                if (mCallback != null) {
                                    mCallback.requestSdk();
                                }
                                // Clears any extra connect ticks still queued so only a new
                                // setInit can restart the loop.
                                mHandler.removeMessages(LOADING_CONNECT_NETWORK);
                            }
                        }else {
                            if (mMainView != null) {
                                mMainView.setLoadingProgress(mProgress, R.string.loaidng_connect_network);
                            }
                            mHandler.sendEmptyMessageDelayed(LOADING_CONNECT_NETWORK, DELAY_TIME_STEP);
                        }
                    break;
                // Only logs; canceled in getSdkDataSuc and in the final branch of getSdkDataFail.
                case SDK_REQUEST_TIMEOUT:
                    ConsoleLogUtil.logE("请求SDK20秒了，还没有返回", "login", 0);
                    break;
                case LOADING_FINISH:
                    // Also removes any pending LOADING_LOGIN messages before hiding the loading
                    // view.
                    mHandler.removeMessages(LOADING_LOGIN);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    break;
                // Stops the connect ticks first so the two loops never advance the bar together.
                case LOADING_JS_FINISH:
                    mHandler.removeMessages(LOADING_CONNECT_NETWORK);
                    mProgress++;
                    // Above 99 the loop ends, so this phase never shows more than 99 by itself.
                    if (mProgress > LOADING_SUCCESS) {
                        break;
                    }
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress, R.string.loaidng_js_finish);
                    }
                    mHandler.sendEmptyMessageDelayed(LOADING_JS_FINISH, DELAY_TIME_STEP);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
