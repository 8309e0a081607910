/*
 * Hosts an Egret native game engine and connects it to login, payment, sharing, binding, agreement
 * and video services. Startup restores the cached language, builds MainView and the JConnectN
 * bridge, registers its callbacks and fetches an init config whose URL and flags shape the rest of
 * the session. Requests from the game arrive through the JConnectN callback set, and most answers
 * go back through JConnectN with the request's ConnectionBean. Shared preferences hold the device
 * id, role identifiers, bind and agreement state across launches. EventBus messages and Handler
 * messages cover exit, reload, purchase verification, delayed login and loading dialogs.
 */
package com.galtevex.kr.gp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adjust.sdk.OnDeviceIdsRead;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.global.sdk.GMSDK;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.galtevex.kr.gp.http.BaseHttp;
import com.galtevex.kr.gp.http.InitHttp;
import com.galtevex.kr.gp.utils.BitMapUtil;
import com.galtevex.kr.gp.utils.LanguageUtil;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.LoginAccessTokenBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.ModoPlayGameVideoBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.postLog.PostLogUtil;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoMessageActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.contents.EventBusContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.Purchase;
import com.monster.and.gn_library.bean.GMLoginBean;
import com.monster.and.gn_library.bean.GMSendPreRegBean;
import com.monster.and.gn_library.bean.GMShare;
import com.monster.and.gn_library.bean.GMShowAdBean;
import com.monster.and.gn_library.bean.GMTagEventBean;
import com.monster.and.gn_library.bean.GMUserInfoBean;
import com.monster.and.gn_library.intf.GMCallback;
import com.monster.and.gn_library.intf.GMLoginCallback;
import com.monster.and.gn_library.intf.GMPayCallback;
import com.monster.and.gn_library.intf.GMRegisterationCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;
import zlc.season.rxdownload2.function.Utils;

public class MainActivity extends CheckPermissionsActivity {

    /**
     * Created only in initEgret, so it stays null until the game asks for the engine; exit and the
     * lifecycle methods check for null before using it.
     */
    private EgretNativeAndroid nativeAndroid;

    //权限相关
    private static final String[] mNeedPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private int mRequestPermissionCount;
    int requestPermissionCount;

    private final String TAG = "MainActivity";
    private static Locale mLocale = null;

    /**
     * What codes handled by mHandler: SHOW and DISMISS toggle the loading dialog, FINISH_APP ends
     * the back-press exit window and MODO_LOGIN carries a deferred login request.
     */
    private final int SHOW = 8;
    private final int DISMISS = 9;
    private final int FINISH_APP = 4;
    private final int DELAY_TIME = 6;
    /**
     * Delay in milliseconds before a non-first login request is handed to modoLogin through
     * mHandler.
     */
    private final long DELAY_LOGIN_TIME = 200;
    private final int MODO_LOGIN = 7;

    /**
     * Built in findView with mMainView and used by nearly every callback to send results back to
     * the game; callbacks that may run after teardown check it for null.
     */
    private JConnectN mJConnectN;
    private MainView mMainView;
    int locale  = 1;

    private RelativeLayout rl_content;

    private String mUrl;
    private RelativeLayout loading_pb;

    /**
     * Starts true and is set false only when a storage permission request fails; the value is
     * handed to JConnectN each time the init config arrives.
     */
    private boolean isHaveWriteExtPermisson = true;
    private Vibrator vibrator;
    private String mShareContent;
    private int mContentType;
    private String mShareTitle;
    private String mShareDes;
    private Userinfo mUserinfo;
    private ModoUserinfo mModoUserinfo;
    /**
     * Guard against overlapping login requests; set in modoLogin and cleared on login success, in
     * mLogin and in onResume.
     */
    private boolean mIsLogin = false;
    /**
     * True during the two seconds after a first back press; a second back press while it is true
     * exits the app.
     */
    private boolean isExit;
    private final String LOCAL_USER = "local_user";
    private Context mContext;
    /**
     * True until any login succeeds; while true, login requests go straight to modoLogin,
     * afterwards they are delayed by DELAY_LOGIN_TIME.
     */
    private boolean isFirstLogin = true;
    private BitMapUtil bitMapUtil;
    private Disposable disposable;
    private ShareDialog shareDialog;
    private boolean isCheckPermission = false;
    /**
     * Parsed init response; initEgret reads its loadMode, so the engine should not be initialized
     * before requestData has succeeded.
     */
    private InitBean mInitBean;
    /**
     * Copied from the init config; when true the back key is forwarded to the game instead of
     * running the local double-press exit.
     */
    private boolean isAndroidBtnBack = false;
    private String googleId;

    /**
     * Filled from preferences only inside onJSError, from values stored by accountCreate and
     * roleLogin, and then sent with the error log.
     */
    private String mAccountId;
    private String mOpenId;
    private String mRoleId;
    private String mChannelId;
    private String mGameId;

    // 缓存的语言
    private String mUserLang;

    /**
     * ConnectionBean of the latest share request; asynchronous share results report against it, so
     * a newer request replaces the target of a pending one.
     */
    private ConnectionBean mShareConnnectionBean;

    /**
     * ConnectionBean of the latest video request, used in onActivityResult to return the player's
     * result code to the game.
     */
    private ConnectionBean mPlayGameVideoConnectionBean;


    /**
     * EventBus is registered first so messages posted during startup reach onEventMainThread. The
     * cached language is applied before findView creates MainView and JConnectN, and the same
     * value is later passed to ModoUtil.setSdkLanguage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        isFirstLogin = true;
        mContext = this;
        setContentView(R.layout.activity_main);

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //防止休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //得到缓存的语言方案
        mUserLang = SPUtil.getInstance(this).getString("LANGUAGE_CACHE");
        LanguageUtil.changeAppLanguage(this, mUserLang);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Shared Facebook share dialog reused by every Facebook image and link share.
        shareDialog = new ShareDialog();
        // findView also calls init, so the init config request is issued during onCreate.
        findView();
        ModoUtil.setSwitchCallback(new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(ModoUserinfo userinfo) {
            }

            @Override
            public void fail() {

            }

            @Override
            public void initFail() {

            }
        });
        // Each result the GM SDK reports is turned into gmCallback "1" or "0"; queryBindFailed,
        // adShowClosed and shareCancel send nothing, so the game gets no answer for those
        // outcomes.
        ModoUtil.initGMSDK(this, new GMCallback() {
            @Override
            public void queryIsBind() {
                mJConnectN.gmCallback("1");
            }

            @Override
            public void queryNotBind() {
                mJConnectN.gmCallback("0");
            }

            @Override
            public void queryBindFailed() {

            }

            @Override
            public void bindSuccess() {
                mJConnectN.gmCallback("1");
            }

            @Override
            public void bindFailed() {
                mJConnectN.gmCallback("0");
            }

            @Override
            public void adShowSuccess() {
                mJConnectN.gmCallback("1");
            }

            @Override
            public void adShowClosed() {

            }

            @Override
            public void adShowFailed() {
                mJConnectN.gmCallback("0");
            }

            @Override
            public void shareSuccess() {
                mJConnectN.gmCallback("1");
            }

            @Override
            public void shareFailed() {
                mJConnectN.gmCallback("0");
            }

            @Override
            public void shareCancel() {

            }
        });

    }

    /**
     * Runs on the main thread for every Message posted to EventBus and dispatches on msg.what;
     * unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            // finish alone would leave the process alive, so System.exit ends it right after.
            case EventBusContents.EXIT_SYS:
                finish();
                System.exit(0);
                break;
            case EventBusContents.EVENT_UPDATE:
                showUpdate((ConnectionBean)msg.obj);
                break;
            // Code 3 carries a one-time Purchase and passes its developer payload as the first
            // argument, where code 2 passes the cached orderUuid instead.
            case 3:
                Purchase purchase = (Purchase) msg.obj;
                // Verification posts BILL_SUCCESS or BILL_FAIL back to EventBus. This
                // switch handles neither code.
                ModoUtil.googlePaySuccess(this, purchase.getDeveloperPayload(), purchase.getSignature(),
                        purchase.getOriginalJson(), new ModoUtil.GooglePayCallback() {
                            @Override
                            public void success(String orderId, double paySum) {
                                Message message = Message.obtain();
                                message.what = EventBusContents.BILL_SUCCESS;
                                EventBus.getDefault().post(message);
                            }

                            @Override
                            public void failed(String error_message) {
                                Message message = Message.obtain();
                                message.what = EventBusContents.BILL_FAIL;
                                EventBus.getDefault().post(message);
                            }
                        });
                break;
            // Code 2 is a subscription; its verification result is not acted on here, both
            // callbacks being empty.
            case 2:
                Purchase subscription = (Purchase) msg.obj;
                //订阅取sp中缓存的orderUuid
                ModoUtil.googlePaySuccess(this, com.lorriria.sdk.util.SPUtil.getInstance(this).getString("orderUuid"), subscription.getSignature(),
                        subscription.getOriginalJson(), new ModoUtil.GooglePayCallback() {
                            @Override
                            public void success(String orderId, double paySum) {
                            }
                            @Override
                            public void failed(String error_message) {
                            }
                        });
                break;
            // Closes this activity and relaunches the app's launch activity through restartApp.
            case EventBusContents.RELOAD:
                finish();
                restartApp(this);
                break;
        }

    }

    //初始化控件
    private void findView() {
        // The notch flag only affects where MainView places the logo.
        boolean hasNotch = CommonUtil.hasNotchScreen(this);
        rl_content = findViewById(R.id.content);
        RelativeLayout loading_view = findViewById(R.id.loading_view);
        ProgressBar progress_pb = findViewById(R.id.progress_pb);
        TextView progress_tv = findViewById(R.id.progress_tv);
        TextView tips_tv = findViewById(R.id.tips_tv);
        loading_pb = findViewById(R.id.loading_pb);
        TextView tv_memory = findViewById(R.id.tv_memory);
        Button console_btn = findViewById(R.id.console_btn);
        // MainView must exist before JConnectN because the bridge is built around it and receives
        // its loading view right after.
        mMainView = new MainView(this);
        mMainView.setLoadingView(progress_pb, progress_tv, tips_tv);
        mMainView.setDebugView(tv_memory, console_btn, "1.1.1");
        mMainView.setLogoView(loading_pb,null,hasNotch);
        mJConnectN = new JConnectN(this, mMainView);
        // Callbacks are attached before init runs, so they are in place before the init request
        // can reach the bridge.
        setJCNCallback();
        mJConnectN.setLoadingView(loading_view);

        // Marks permission handling as done, which lets the requestSdk callback re-run requestData
        // later.
        isCheckPermission = true;
        init();
    }

    /**
     * Reports device activation, reads the system locale, starts the asynchronous ad id lookup and
     * requests the init config; the permission callbacks can call it again, and each call repeats
     * the activation post and the init request.
     */
    private void init() {
        ModoUtil.postDeviceActive(getDeviceId_2());
        mJConnectN.setInit(true);

        locale = CommonUtil.getLocale(this);
        ConsoleLogUtil.logI("系统语言：" + locale, "login", 10000);
        LogUtil.e(TAG, "系统语言：" + locale);

        // The ad id arrives later on the SDK's callback; googleId stays null until then and keeps
        // its old value if null is returned.
        com.adjust.sdk.Adjust.getGoogleAdId(MainActivity.this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if (googleAdId != null) {
                    LogUtil.e("googleId", googleAdId);
                    googleId = googleAdId;
                }
            }
        });
        requestData();

        logFbKey();
    }

    /**
     * Logs the Base64 SHA-1 hash of each signing certificate, the key hash form Facebook app
     * settings take; a missing package or algorithm is silently ignored.
     */
    private void logFbKey() {
        try {
            PackageInfo info;
            info = getPackageManager().getPackageInfo("com.galtevex.kr.gp", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyhash);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Builds optional path segments from cached values: a cached language "ko" becomes
     * "/userLanguage/ko" and a cached game id 12 becomes "/lastTimeGameId/12"; with nothing cached
     * the segment stays empty.
     */
    private void requestData() {
        String language = com.lorriria.sdk.util.SPUtil.getInstance(this).getString("LANGUAGE_CACHE");
        //处理语言区域
        if (!language.equals("")) {
            language = "/userLanguage/" + language;
        }

        String lastTimeGameId = com.lorriria.sdk.util.SPUtil.getInstance(mContext).getString("lastTimeGameId");
        if (!lastTimeGameId.equals("")) {
            lastTimeGameId = "/lastTimeGameId/" + lastTimeGameId;
        }
        // Sends the system language, device id and both segments; the response drives the rest of
        // startup through the callbacks below.
        InitHttp.queryInitUrl(CommonUtil.getSysLanguage(mContext), getDeviceId_2(), lastTimeGameId, language, new BaseHttp.RequestCallback() {
            @Override
            public void success(String json) {
                // Parsing and every following step run on the UI thread because they touch the
                // bridge and fields read by other callbacks.
                runOnUiThread(() -> {
                    Gson gson = new Gson();
                    mInitBean = gson.fromJson(json, InitBean.class);
                    if (null != mInitBean) {
                        // Saves the served game id so the next launch sends it back as
                        // lastTimeGameId.
                        com.lorriria.sdk.util.SPUtil.getInstance(mContext).putString("lastTimeGameId", String.valueOf(mInitBean.data.gameId));
                        ModoUtil.setUserInitAgreementUrl(mInitBean.getData().getAgreementUrl());
                        isAndroidBtnBack = mInitBean.data.androidBtnBack;
                        // Stored so the init callback from JConnectN can hand the game URL back.
                        mUrl = mInitBean.url;
                        // The permission flag is given to the bridge before getSdkDataSuc so the
                        // bridge sees the current value when it processes the config.
                        mJConnectN.setHaveWriteExtPermisson(isHaveWriteExtPermisson);
                        mJConnectN.getSdkDataSuc(mInitBean);
                        ModoUtil.setSdkLanguage(mUserLang);
                    }
                });
            }

            // Unlike success, the failure is passed to the bridge on the callback thread without
            // runOnUiThread.
            @Override
            public void fail(String error) {
                mJConnectN.getSdkDataFail(error);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GMSDK.onNewIntent(intent);
    }

    /**
     * @Title: initEgret
     * @Description: 初始化原生引擎
     **/
    private void initEgret(NativeConfigBean mNativeConfigBean, String url) {

        // The bridge receives the engine before the OpenGL check, so it holds a reference even
        // when initialization stops below.
        nativeAndroid = new EgretNativeAndroid(this);
        mJConnectN.setExternalInterface(nativeAndroid);

        //检测硬件是否支持OpenGL ES 2.0
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.immersiveMode = true;


        // Config values apply only when the bridge supplies a config; otherwise the engine keeps
        // its defaults apart from cutout and immersive mode.
        if (mNativeConfigBean != null) {
            nativeAndroid.config.showFPS = mNativeConfigBean.showFPS;
            nativeAndroid.config.fpsLogTime = mNativeConfigBean.fpsLogTime;
            nativeAndroid.config.disableNativeRender = mNativeConfigBean.disableNativeRender;
            //清除缓存
            nativeAndroid.config.clearCache = mNativeConfigBean.clearCache;
            //超时时间
            nativeAndroid.config.loadingTimeout = mNativeConfigBean.loadingTimeout;
            //加载路径
            if("zip".equals(mInitBean.getData().loadMode)){
                nativeAndroid.config.preloadPath = PreloadUtil.preloadPath;
            }
        }
        ConsoleLogUtil.logI("加载的地址：" + url, "login", 2);
        // Stores only scheme and host of the game URL; the video callbacks build file URLs from
        // it.
        mGameDomain = getDomain(url);
        if (!nativeAndroid.initialize(url)) {
            ConsoleLogUtil.logE("原生引擎加载失败：" + url, "login", 2);
            return;
        }
        // Index 0 places the engine view below the other children of the content layout, so
        // loading views stay on top.
        rl_content.addView(nativeAndroid.getRootFrameLayout(), 0);
    }

    /**
     * While a login is outstanding, repeated calls return at once. The flag is set before
     * ModoUtil.login is issued and cleared in the success callback, or in onResume when the
     * login screen was left without one.
     */
    private void modoLogin(ConnectionBean connectionBean) {
        if (mIsLogin) {
            return;
        }
        mIsLogin = true;
        ModoUtil.login(MainActivity.this, new GMLoginCallback() {
            @Override
            public void success(GMLoginBean userinfo) {
                // Any reply ends the pending login; status true maps to 1 and false to 0, and both
                // are forwarded to the game.
                isFirstLogin = false;
                mIsLogin = false;
                if (mJConnectN != null) {
                    LoginAccessTokenBean bean = new LoginAccessTokenBean();
                    bean.accessToken = userinfo.getToken();
                    bean.status = userinfo.isStatus() ? 1 : 0;
                    bean.msg = userinfo.isStatus() ? "登录成功" : "登录失败";
                    mJConnectN.loginSuccess(connectionBean, bean);
                }
            }
        });
    }

    private void showWindow() {
    }

    private void registerFb() {
    }

    /**
     * The ConnectionBean is not used; the only action is opening the rating flow when ModoUtil
     * asks for a store jump.
     */
    private void showUpdate(ConnectionBean msg) {
        if (ModoUtil.isJumpToGoogleStore()) {
            ScoreActivity.rateNow(MainActivity.this);
        }
    }


    //Modo登录
    private void mLogin(ConnectionBean connectionBean, boolean isAutoLog) {
        // Anonymous login: only an HTTP 200 with a successful body is handled; other responses and
        // network failures are dropped without telling the game.
        ModoLoginHttp.getInstance().anonymous(mContext, ModoUtil.getAppid(), new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if (200 == response.code()) {
                    if (response.body().isSuccess()) {
                        ModoUserinfo modoUserinfo = response.body().getData();
                        isFirstLogin = false;
                        mModoUserinfo = modoUserinfo;
                        mIsLogin = false;
                        // Copies the SDK user into the bridge's Userinfo type field by field and
                        // adds the app id from resources.
                        mUserinfo = new Userinfo();
                        mUserinfo.setHeadImgUrl(modoUserinfo.getHeadImgUrl());
                        mUserinfo.setIsNameAuth(modoUserinfo.getIsNameAuth());
                        mUserinfo.setNickName(modoUserinfo.getNickName());
                        mUserinfo.setOpenId(modoUserinfo.getOpenId());
                        mUserinfo.setPhone(modoUserinfo.getPhone());
                        mUserinfo.setSignature(modoUserinfo.getSignature());
                        mUserinfo.setTimestamp(modoUserinfo.getTimestamp());
                        mUserinfo.setToken(modoUserinfo.getToken());
                        mUserinfo.setAppId(getResources().getString(R.string.modosdk_appid));
                        mJConnectN.loginSuccess(connectionBean, mUserinfo);
                        ModoUtil.googleInitData(MainActivity.this);
                        if (ModoUtil.ismIsShowUser()) {
                            showWindow();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
            }
        });
    }

    /**
     * Relaunches through the package's launch intent with CLEAR_TOP; with no package manager or
     * launch intent it returns without doing anything, and callers finish this activity first.
     */
    public static void restartApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //版本号补位0
    private String getVersionNum(String number) {
        int len = number.length();
        switch (len) {
            case 1:
                number = "00" + number;
                break;
            case 2:
                number = "0" + number;
                break;
        }
        return number;
    }


    /**
     * Each method answers a request from the game; replies go back through mJConnectN with the
     * ConnectionBean so the game can match them to the request.
     */
    private void setJCNCallback() {
        mJConnectN.setJCNCallback(new JConnectN.JConnectNCallback() {

            @Override
            public void init(ConnectionBean connectionBean) {
                // Returns the game URL from the init config; before the config has arrived mUrl is
                // still null.
                mJConnectN.initCallback(connectionBean, mUrl);
            }

            @Override
            public void login(ConnectionBean connectionBean) {
                // A first login runs at once; later ones are posted as MODO_LOGIN 200 ms later and
                // still pass the mIsLogin guard inside modoLogin.
                if(isFirstLogin){
                    modoLogin(connectionBean);
                }else {
                    Message message = Message.obtain();
                    message.what = MODO_LOGIN;
                    message.obj = connectionBean;
                    mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
                }

            }

            @Override
            public void accountLogin() {
            }

            @Override
            public void certification(ConnectionBean cb) {
            }

            @Override
            public void onJSError(String error) {
                //js报错
                mAccountId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mAccountId");
                mOpenId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mOpenId");
                mRoleId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mRoleId");
                mChannelId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mChannelId");
                mGameId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mGameId");
                PostLogUtil.postLog("1.1.1", mOpenId, mAccountId, mRoleId, mChannelId, mGameId, CommonUtil.getTimeStame(), "0", getDeviceId_2(), "Android", error);
            }

            @Override
            public void pay(ConnectionBean connectionBean,JSONObject jsonObject) {
                // Success maps to "1"; failure and cancel both map to "0", so the game cannot tell
                // them apart.
                ModoUtil.pay(jsonObject, new GMPayCallback() {
                    @Override
                    public void success() {
                        if (mJConnectN != null) {
                            mJConnectN.payCallback(connectionBean,"1");
                        }
                    }

                    @Override
                    public void failed() {
                        mJConnectN.payCallback(connectionBean, "0");
                    }

                    @Override
                    public void cancel() {
                        mJConnectN.payCallback(connectionBean, "0");
                    }

                });
            }

            @Override
            public void loginSuc(GMUserInfoBean res) {
                LogUtil.i(TAG, "调用loginSuc");
                Gson gson=new Gson();
                String logjson=gson.toJson(res);
                Log.d(TAG, "loginSuc: " + "{\"spotType\":4,\"extra\":" + logjson + "}");
                // Wraps the serialized user bean as the extra of a spot event, for example
                // {"spotType":4,"extra":{...}}.
                GMSDK.doSpot("{\"spotType\":4,\"extra\":" + logjson + "}");
            }
            @Override
            public void loginFail(String error) {
                LogUtil.i(TAG,"mainactivity 登录失败:"+error);
            }

            @Override
            public void doJsReady(ConnectionBean connectionBean) {
                LogUtil.i(TAG, "调用doJsReady");
                //将版本号转换成int类型
                String[] subVersion = "1.1.1".split("\\.");
                // Version "1.1.1" splits into 1, 1 and 1 and joins as "1" + "001" + "001" =
                // "1001001"; the default equals this result, so a parse failure changes nothing,
                // and "10.2.3" would give 10002003.
                int v = 1001001;
                String newVersion = subVersion[0] + getVersionNum(subVersion[1]) + getVersionNum(subVersion[2]);
                try {
                    v = Integer.parseInt(newVersion);
                }catch (Exception e){

                }
                String systemLang = CommonUtil.getSysLanguage(MainActivity.this);
                //缓存的语言
                String mLanguage = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");
                // Feature names reported to the game as supported by this shell.
                List<String> mMoJSHaveFunction = Arrays.asList("share","evaluate","custService","bindPhone","androidBtnBack","invite","screenShot","gameVideo","appAgreement","bindAccount","setLang","enterFanPage","forum","preRegistration","bindAccount","playVideo");

                //设备相关
                Activity mActivity = MainActivity.this;

                // Device details collected for the game at JS-ready time, with the device id from
                // getDeviceId_2.
                ModoEquipmentInfoBean modoEquipmentInfoBean = new ModoEquipmentInfoBean();
                modoEquipmentInfoBean.setEquipmentModel(DeviceUtil.getPhoneModel());
                modoEquipmentInfoBean.setEquipmentBrand(DeviceUtil.getPhoneBrand());
                modoEquipmentInfoBean.setDeviceId(getDeviceId_2());
                modoEquipmentInfoBean.setOs("android");
                modoEquipmentInfoBean.setOsVersion(DeviceUtil.getBuildVersion());
                modoEquipmentInfoBean.setCpuType(DeviceUtil.getDeviceCpu());
                modoEquipmentInfoBean.setRam(DeviceUtil.getDeviceRam(mActivity));
                modoEquipmentInfoBean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(mActivity)));
                modoEquipmentInfoBean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(mActivity)));
                modoEquipmentInfoBean.setNetWorkType(DeviceUtil.getDeviceNetworkType(mActivity));

                mJConnectN.doJsReadyCallback(connectionBean, "1.1.1", 11, v, systemLang, mLanguage, "20191205.01", mMoJSHaveFunction, modoEquipmentInfoBean);
            }

            @Override
            public void runProgress(int total, int cur, String proText, String tipText) {
                //原生引擎更新进度
                LogUtil.i(TAG, "调用runProgress");
            }

            @Override
            public void closeLoading() {
                LogUtil.i(TAG, "调用closeLoading");
            }

            @Override
            public void reloadGame() {
                // Same relaunch sequence as the RELOAD EventBus message.
                finish();
                restartApp(MainActivity.this);
            }

            @Override
            public void exitGame() {
                LogUtil.i(TAG, "调用exitGame");
                exit();
            }

            @Override
            public void modoExitApp() {
                LogUtil.i(TAG, "调用modoExitApp");
                exit();
            }

            @Override
            public void initEngine(NativeConfigBean nativeConfigBean, String url) {
                initEgret(nativeConfigBean, url);
            }

            @Override
            public void requestSdk() {
                // Re-requests the init config only after permission handling has set
                // isCheckPermission.
                if (isCheckPermission) {
                    requestData();
                }
            }

            @Override
            public void showConversation(String config) {
                String msgConfig = "";
                try {
                    // Gson turns the string into a quoted JSON string before URL encoding, so
                    // config a b becomes "a b" and then %22a+b%22; if encoding fails, msgConfig
                    // stays empty.
                    msgConfig = URLEncoder.encode(new Gson().toJson(config), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ModoUtil.showConversation(MainActivity.this, msgConfig);
            }

            @Override
            public void accountCreate(String accountId) {
                LogUtil.i(TAG, "调用accountCreate");
                // Stored for onJSError, which sends it with later error logs.
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mAccountId", accountId);
            }

            @Override
            public void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel) {
                LogUtil.i(TAG, "调用roleCreate");
            }

            @Override
            public void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime, Long serverId, String sdkGameId, String channelId, String sdkOpenId, String serverIndex, String vipLevel) {
                //保存OpenId
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mOpenId", sdkOpenId);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mRoleId", String.valueOf(roleId));
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mChannelId", channelId);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mGameId", sdkGameId);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mRoleName", roleName);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mRoleServer", roleServer);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mVipLevel", vipLevel);
                // Values are concatenated as given, for example roleId 42 and roleName Bob give
                // "&roleId=42&roleName=Bob&..." followed by the other fields.
                ModoUtil.setmGameInfo("&roleId="+roleId+"&roleName="+roleName+"&roleServer="+roleServer+
                        "&roleLevel="+roleLevel+"&createTime="+createTime+"&serverId="+serverId+"&sdkGameId="+sdkGameId+"&channelId="
                        +channelId+"&sdkOpenId="+sdkOpenId+"&serverIndex="+serverIndex+"&vipLevel="+vipLevel);
                ModoUtil.addRole(roleId+"",createTime);
            }

            @Override
            public void roleLevelUp(String roleName, String roleServer, Long roleLevel) {
                LogUtil.i(TAG, "调用roleLevelUp");
            }
            //GMSDK
            @Override
            public void onQueryAccountBound(ConnectionBean connectionBean) {
                // Results for this and the bind, ad and share calls below arrive through the
                // GMCallback set in onCreate, which answers with gmCallback and no ConnectionBean.
                ModoUtil.queryAccountBind();
            }

            @Override
            public void onBindAccount(ConnectionBean connectionBean) {
                ModoUtil.bindAccount();
            }

            @Override
            public void onSendPreRegistrationGoods(ConnectionBean connectionBean, GMSendPreRegBean sendPreRegBean) {
                ModoUtil.sendRegistrationGift(sendPreRegBean.getServerId(),sendPreRegBean.getRoleId(),sendPreRegBean.getExtra());
            }

            @Override
            public void onShowAd(ConnectionBean connectionBean, GMShowAdBean showAdBean) {
                ModoUtil.showAD(showAdBean);
            }

            @Override
            public void onTagEvent(ConnectionBean connectionBean, GMTagEventBean tagEventBean) {
                ModoUtil.tagEvent(tagEventBean);
            }

            @Override
            public void onShare(ConnectionBean connectionBean, GMShare share) {
                ModoUtil.share(share);
            }

            @Override
            public void modoLoadGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean) {
                Log.d(TAG, "modoLoadGameVideo: ");
                mPlayGameVideoConnectionBean = connectionBean;
                // Remembers the path for the later play call; the bundled asset is checked under
                // "game" + path, so "/v/a.mp4" is looked up as "game/v/a.mp4".
                beanPath = modoPlayGameVideoBean.path;
                isResExists = isAssetsFileExists("game"+beanPath);
                Log.d("TAG",mGameDomain+beanPath );
                // The remote check uses the game domain plus the same path and answers the game
                // with modoLoadGameVideoCallback.
                isNetworkFileExists(connectionBean,mGameDomain+beanPath);
            }

            @Override
            public void modoPlayGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean modoPlayGameVideoBean) {
                Log.d(TAG, "modoPlayGameVideo: ");
                mPlayGameVideoConnectionBean = connectionBean;
                beanPath = modoPlayGameVideoBean.path;
                // Opens the player with the existence flags left by the last load call; its result
                // comes back in onActivityResult.
                PlayGameVideoActivity.open(MainActivity.this,isResExists,isNetworkExists,isSdExists,beanPath);
            }

            @Override
            public void forum(ConnectionBean connectionBean) {
                // Opens the platform page and reports "1" at once without waiting for any outcome.
                GMSDK.openPlatform("1",null,null);
                if (mJConnectN != null) {
                    mJConnectN.forumCallback(connectionBean,"1");
                }
            }

            @Override
            public void onPreRegistration(ConnectionBean connectionBean) {
                if(mJConnectN != null){
                    // Pre-registration state is checked only while the bridge exists, and the
                    // answer is "1" or "0".
                    ModoUtil.onRegisterCheckState(new GMRegisterationCallback() {
                        @Override
                        public void success() {
                            mJConnectN.preRegisterCallback(connectionBean,"1");
                        }

                        @Override
                        public void failed() {
                            mJConnectN.preRegisterCallback(connectionBean,"0");
                        }
                    });
                }
            }

            @Override
            public void modoBind(ConnectionBean connectionBean) {
                //显示账号绑定窗口
                ModoUtil.showWindow(MainActivity.this, new OpenCenterCallback() {
                    @Override
                    public void close() {
                        if (mJConnectN != null) {
                            mJConnectN.bindCallback(connectionBean, "1");
                        }
                    }
                });
            }

            @Override
            public void modoQueryBound(ConnectionBean connectionBean) {
                // The first query asks ModoUtil and caches "1" or "0" under isFBBind; later
                // queries answer from the cache without checking again, and nothing is cached
                // while the bridge is null.
                String isBind = com.lorriria.sdk.util.SPUtil.getInstance(mContext).getString("isFBBind");
                if(TextUtils.isEmpty(isBind)){
                    ModoUtil.queryBind(mContext,bound -> {
                        if (bound) {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(connectionBean, "1");
                                com.lorriria.sdk.util.SPUtil.getInstance(mContext).putString("isFBBind", "1");
                            }
                        } else {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(connectionBean, "0");
                                com.lorriria.sdk.util.SPUtil.getInstance(mContext).putString("isFBBind", "0");
                            }
                        }
                    });
                }else {
                    if (mJConnectN != null) {
                        mJConnectN.queryBindCallback(connectionBean, isBind);
                    }
                }

            }

            @Override
            public void modoScore(ConnectionBean connectionBean) {
                // Opens the rating screen and reports "1" immediately.
                ModoUtil.openScore();
                if (mJConnectN != null) {
                    mJConnectN.modoScoreCallback(connectionBean, "1");
                }
            }

            @Override
            public void showLoadingMsg(String title, String msg) {
                ToastUtil.showMsg(MainActivity.this, msg);
            }

            @Override
            public void modoVibrateLong(ConnectionBean connectionBean) {
                // Android vibration pattern: wait 500 ms, then vibrate 3000 ms; -1 means no
                // repeat. onStop cancels any vibration still running.
                vibrator.vibrate(new long[]{500, 3000}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoVibrateShort(ConnectionBean connectionBean) {
                // Waits 100 ms, then vibrates 500 ms once.
                vibrator.vibrate(new long[]{100, 500}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoQueryAppAgreement(ConnectionBean connectionBean) {
                // Answers "1" with the agreement text if agreement was stored as accepted,
                // otherwise "-1"; with no bridge nothing is sent.
                if (com.lorriria.sdk.util.SPUtil.getInstance(mContext).getBoolean("isAgreePolicy") && mJConnectN != null) {
                    mJConnectN.modoQueryCallback(connectionBean, "1",getResources().getString(R.string.agree_text));
                } else if (mJConnectN != null) {
                    mJConnectN.modoQueryCallback(connectionBean, "-1",getResources().getString(R.string.agree_text));
                }
            }

            @Override
            public void modoShowAppAgreement(ConnectionBean connectionBean) {
                // Confirm maps to "1" and cancel to "-1"; the checkbox state is not used.
                PolicyActivity.open(mContext, ModoUtil.getPrivacyPolicyUrl(), ModoUtil.getUserAgreementUrl(),
                        new PolicyActivity.PolicyCallBack() {
                            @Override
                            public void comfirm(boolean ischeck) {
                                if (mJConnectN != null) {
                                    mJConnectN.modoShowCallback(connectionBean, "1");
                                }
                            }

                            @Override
                            public void cancel(boolean ischeck) {
                                if (mJConnectN != null) {
                                    mJConnectN.modoShowCallback(connectionBean, "-1");
                                }
                            }
                        });
            }

            @Override
            public void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer status) {
                // status must not be null because == 1 unboxes it; 1 stores acceptance, 0 stores
                // refusal, any other value leaves the stored choice, and the reply is always "1".
                if (status == 1) {
                    com.lorriria.sdk.util.SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                } else if (status == 0) {
                    com.lorriria.sdk.util.SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", false);
                }
                if (mJConnectN != null) {
                    mJConnectN.modoAgreeCallback(connectionBean, "1");
                }
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void playVideo(ConnectionBean connectionBean, Integer type, String url) {
            }

            @Override
            public void playVideoErr(ConnectionBean connectionBean, Integer type, String url) {
            }

            @Override
            public void sdk2Adjust(String event) {
            }

            @Override
            public void moreShare(ConnectionBean connectionBean, List shareType,
                                  int contentType, String shareContent, String shareTitle, String shareDes, String systemContent) {
                // Only stores the request; this callback starts no share itself.
                MainActivity.this.mShareConnnectionBean = connectionBean;
                //更多分享
                mShareContent = shareContent;
                mContentType = contentType;
                mShareTitle = shareTitle;
                mShareDes = shareDes;
            }

            // shareType must not be null. contentType 1 shares an image fetched from shareContent,
            // 2 shares shareContent as text or link, and other values do nothing.
            @Override
            public void oneShare(ConnectionBean connectionBean,final String shareType, int contentType, String shareContent,
                                 String shareTitle, String shareDes, String systemContent) {
                MainActivity.this.mShareConnnectionBean = connectionBean;
                //分享渠道类型，分享的内容，标题
                if (contentType == 1) {
                    // Shows the loading dialog while the image downloads; both outcomes of the
                    // download post DISMISS.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(SHOW);
                    }
                    // Kept in a field so onDestroy can recycle its bitmap.
                    bitMapUtil = new BitMapUtil();
                    //获取bitmap图
                    bitMapUtil.returnBitMap(shareContent, new BitMapUtil.BitmapCallBack() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }

                            // For the system share, the bitmap is first inserted into MediaStore
                            // to get a content Uri (a failed insert reports fail). Success is
                            // reported once the chooser opens, not when the user finishes.
                            if(shareType.equals("SYSTEM")){
                                //系统分享
                                String inserted = MediaStore.Images.Media.insertImage(
                                        getContentResolver(), bitmap, null, null);
                                if (inserted == null) {
                                    fail("insertImage");
                                    return;
                                }
                                Uri uri = Uri.parse(inserted);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("image/*");
                                Intent chooser = Intent.createChooser(shareIntent, "");
                                startActivity(chooser);
                                if(mShareConnnectionBean != null && mJConnectN != null){
                                    mJConnectN.shareCallback(mShareConnnectionBean,"success");
                                }
                            }else {
                                //图集分享
                                SharePhoto photo = new SharePhoto.Builder()
                                        .setBitmap(bitmap)
                                        .build();
                                SharePhotoContent content = new SharePhotoContent.Builder()
                                        .addPhoto(photo)
                                        .build();
                                // Facebook shares need both the FACEBOOK type and a dialog able to
                                // show photo content; otherwise a tip toast is shown, and neither
                                // path reports a result through shareCallback.
                                if (shareType.equals("FACEBOOK") && ShareDialog.canShow(SharePhotoContent.class)) {
                                    shareDialog.show(content);
                                } else {
                                    ToastUtil.show(mContext,getResources().getString(R.string.share_tip));
                                }
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            if(mShareConnnectionBean != null && mJConnectN != null){
                                mJConnectN.shareCallback(mShareConnnectionBean,"fail");
                            }
                        }
                    });
                } else if (contentType == 2) {
                    // Plain-text system share with shareTitle as chooser title; success is
                    // reported as soon as the chooser starts.
                    if(shareType.equals("SYSTEM")) {
                        //系统分享
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        Intent chooser = Intent.createChooser(intent, shareTitle);
                        startActivity(chooser);
                        if(mShareConnnectionBean != null && mJConnectN != null){
                            mJConnectN.shareCallback(mShareConnnectionBean,"success");
                        }
                    }else {
                        // Non-system text shares treat shareContent as a link URL for Facebook.
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareContent))
                                .build();
                        if (shareType.equals("FACEBOOK") && ShareDialog.canShow(ShareLinkContent.class)) {
                            shareDialog.show(content);
                        } else {
                            ToastUtil.showMsg(mContext,getResources().getString(R.string.share_tip));
                        }
                    }
                }
            }
        });
    }


    //处理延时登录、退出标记和加载框的消息
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_APP:
                    // Ends the two-second exit window started by the first back press.
                    isExit = false;
                    break;
                case MODO_LOGIN:
                    ConnectionBean connectionBean = (ConnectionBean) msg.obj;
                    modoLogin(connectionBean);
                    break;
                case SHOW:
                    LoadingUtil.showLoading(MainActivity.this);
                    break;
                case DISMISS:
                    LoadingUtil.dismiss(MainActivity.this);
                    break;
            }
            return false;
        }
    });

    /**
     * Opening and closing the asset stream is the existence test; any IOException, including a
     * missing file, returns false.
     */
    private boolean isAssetsFileExists(String filePath) {
        try {
            InputStream is =getAssets().open(filePath);
            is.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Video availability flags shared between the load and play calls; each load recomputes
     * isResExists and may update isNetworkExists.
     */
    private boolean isResExists = true;
    private boolean isNetworkExists = true;
    private boolean isSdExists = false;
    private String beanPath = "";
    /**
     * Receives the result of the background URL check and starts the download on the main thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ConnectionBean connectionBean = (ConnectionBean) msg.obj;
                    if(isNetworkExists){
                        Log.d("TAG","isLocalExists4="+isNetworkExists );
                        //启动下载
                        downloadVideoFile(connectionBean,beanPath);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * A bundled asset answers "1" at once; otherwise a background GET checks the URL, and only
     * status 200 leads on to downloadVideoFile, which sends the reply.
     */
    private void isNetworkFileExists(ConnectionBean connectionBean,String fileUrl) {
        if(!isResExists){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //创建OkHttpClient对象
                    OkHttpClient mOkHttpClient = BaseHttp.getOkHttpClient();
                    //创建Request.Builder对象
                    Request.Builder builder =
                            new Request.Builder().url(fileUrl).get();
                    //获得Request对象
                    Request request = builder.build();
                    //获得Call对象
                    okhttp3.Call call = mOkHttpClient.newCall(request);
                    int code = 404;
                    try {
                        okhttp3.Response response = FirebasePerfOkHttpClient.execute(call);
                        code = response.code();
                        response.close();
                        // Any status but 200 counts as missing; a thrown exception gives the same
                        // result.
                        isNetworkExists = code == 200;
                        if(isNetworkExists){
                            Message message = new Message();
                            message.what = 1;
                            message.obj = connectionBean;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isNetworkExists = false;
                    }
                    // The "0" reply is sent from this background thread, not from the main thread.
                    if(!isNetworkExists){
                        if(mJConnectN != null){
                            mJConnectN.modoLoadGameVideoCallback(connectionBean,"0");
                        }
                    }
                    Log.d("TAG","isLocalExists3="+isNetworkExists );
                }
            }).start();
        }else {
            if(mJConnectN != null){
                mJConnectN.modoLoadGameVideoCallback(connectionBean,"1");
            }
        }

    }

    /**
     * Get domain name
     *
     * @param url url
     * @return url domain name
     */
    public static String getDomain(String url) {
        // Keeps scheme and host only, so port, path and query are dropped; a malformed URL yields
        // an empty string.
        try {
            URL aurl = new URL(url);
            return aurl.getProtocol() + "://" + aurl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Set in initEgret from the game URL and empty until the engine is initialized; the video URLs
     * are built from it.
     */
    public static String mGameDomain = "";
    /**
     * 加载网络视频
     * @param  connectionBean
     */
    private void downloadVideoFile(ConnectionBean connectionBean,String beanPath) {
        String fileUrl = mGameDomain+beanPath;
        String domain = mGameDomain.replace("://","/");
        String preloadPath = PreloadUtil.preloadPath+domain+beanPath;
        // A target that resolves outside the preload root, such as one with ../ segments in the
        // path, gets a "0" reply and no download.
        if (!isInsideFolder(PreloadUtil.preloadPath, preloadPath)) {
            isSdExists = false;
            if(mJConnectN != null){
                mJConnectN.modoLoadGameVideoCallback(connectionBean,"0");
            }
            return;
        }
        String fileName = getFileName(preloadPath);
        String fileSavePath = preloadPath.replace(fileName,"");
        File file = new File(preloadPath);
        // An existing local copy sets isSdExists and skips the download.
        if(file.exists()){
            isSdExists = true;
        }else {
            isSdExists = false;
            RxDownload instance = RxDownload.getInstance(MainActivity.this);
            //下载事件
            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
            // A refused storage permission throws inside the chain, which ends in onError, where
            // nothing is reported.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .doOnNext(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (!granted) {
                                throw new RuntimeException("no permission");
                            }
                        }
                    })
                    .observeOn(Schedulers.io())
                    .compose(instance.transform(fileUrl, fileName, fileSavePath))
                    .sample(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DownloadStatus>() {
                        @Override
                        public void onSubscribe(Disposable disposable1) {
                            // Held so the subscription can be disposed once the download
                            // completes.
                            disposable = disposable1;
                        }

                        @Override
                        public void onNext(DownloadStatus status) {
                            float percent = status.getPercent();

                            LogUtil.e(TAG, "下载进度：" + percent);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.e(TAG, "下载完成");
                            Utils.dispose(disposable);
                        }
                    });
        }
        // The reply is sent right after the download starts, before it finishes; here
        // isNetworkExists is true, because handler only calls this method in that case.
        if(mJConnectN != null){
            mJConnectN.modoLoadGameVideoCallback(connectionBean,isNetworkExists ? "1" : "0");
        }

    }
    /**
     * Compares canonical paths and appends a separator to the base, so base /data/pre matches
     * /data/pre/x but not /data/preX; an IOException counts as outside.
     */
    private boolean isInsideFolder(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private String getFileName(String preloadPath){
        // Text after the last slash; a path with no slash is returned whole.
        String fileName = preloadPath.substring(preloadPath
                .lastIndexOf("/") + 1);
        return fileName;
    }

    /**
     * Prefers the stored id, then CommonUtil.getDeviceId, then a generated UUID; the result is
     * written back on every call, so later calls return the same value.
     */
    private String getDeviceId_2() {

        String result = "";

        result = com.lorriria.sdk.util.SPUtil.getInstance(this).getString("deviceId");

        if (TextUtils.isEmpty(result)) {

            result = CommonUtil.getDeviceId(this);

            if (TextUtils.isEmpty(result)) {
                result = CommonUtil.getMyUUID();
            }
        }
        com.lorriria.sdk.util.SPUtil.getInstance(this).putString("deviceId", result);

        return result;
    }


    /**
     * Stops the engine and drops any pending exit reset before ending the process; after
     * System.exit, onDestroy cleanup may not run.
     */
    private void exit() {
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        mHandler.removeMessages(FINISH_APP);
        finish();
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running vibration pattern when the activity is no longer visible.
        vibrator.cancel();
        GMSDK.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsLogin = false;
        if (nativeAndroid != null) {

            nativeAndroid.resume();
        }
        GMSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        GMSDK.onPause();
    }


    /**
     * @Title: onRequestPermissionsResult
     * @Description: 该方法是权限请求结果的监听
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class handles the result first, then the GM SDK receives the same arrays.
        GMSDK.onRequestPermissionsResult(requestCode,permissions, grantResults);
    }


    /**
     * @Title: permissionCheckExt
     * @Description: 安卓6.0 权限适配
     **/
    private void permissionCheckExt() {
        // Runtime permissions apply from Android 6.0; earlier versions go straight to init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission(mNeedPermissions)) {
                isCheckPermission = true;
                init();
            } else if (!com.lorriria.sdk.util.SPUtil.getInstance(this).getBoolean("firstPermission")) {
                ModoMessageActivity.open(this, getResources().getString(R.string.permission_msg), getResources().getString(R.string.permission_content), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requesPermission();
                    }
                });
            } else {
                isCheckPermission = true;
                requesPermission();
            }
        } else {
            isCheckPermission = true;
            init();
        }
    }

    private void requesPermission() {
        // Records that a request has been made, which decides the branch permissionCheckExt takes
        // next time.
        com.lorriria.sdk.util.SPUtil.getInstance(this).putBoolean("firstPermission", true);
        ConsoleLogUtil.logI("验证授权：checkPermission");
        setPremissionsCallback(new PremissionsCallback() {
            @Override
            public void premissionSuccess(String per) {
                isCheckPermission = true;
                ConsoleLogUtil.logI("授权成功：" + per + ",requestPermissionCount:" + mRequestPermissionCount + ",needPermissionsLength:" + mNeedPermissions.length);
                Log.e("requesPermission","requesPermission= "+per);
                // Either storage permission being granted sets the write flag; init runs after
                // each success callback.
                if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(per) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(per)){
                    isHaveWriteExtPermisson = true;
                }
                init();
            }

            @Override
            public void premissionDeny(String per) {
                Log.e("dd","restart");
                // A denial closes this activity and relaunches the app, which starts the
                // permission flow again.
                finish();
                restartApp(MainActivity.this);
            }

            @Override
            public void premissionFailed(String per) {
                isCheckPermission = true;
                ConsoleLogUtil.logI("授权失败：" + per + ",requestPermissionCount:" + mRequestPermissionCount + ",needPermissionsLength:" + mNeedPermissions.length);
                // A failed storage permission clears the write flag, but init still runs and
                // startup continues.
                if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(per) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(per)){
                    isHaveWriteExtPermisson = false;
                }
                init();
            }
        });
        requestPermissions(getResources().getString(R.string.permissions), mNeedPermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        ModoUtil.onActivityResult(requestCode, resultCode, data);
        GMSDK.onActivityResult(requestCode,resultCode,data);
        // The player's result code goes to the game as text, for example RESULT_OK (-1) becomes
        // "-1" and RESULT_CANCELED becomes "0".
        if(requestCode == PlayGameVideoActivity.REQUEST_CODE_PLAY_GAME_VIDEO){
            playGameVideoStatus = resultCode;
            if(mPlayGameVideoConnectionBean != null && mJConnectN != null){
                mJConnectN.modoPlayGameVideoCallback(mPlayGameVideoConnectionBean,String.valueOf(playGameVideoStatus));
            }
        }
    }
    private int playGameVideoStatus = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event counts; held-key repeats fall through to the default
        // handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            //使能了安卓的返回键就执行我们自己onEvent
            if (isAndroidBtnBack && mJConnectN != null) {
                mJConnectN.modoOnEvent();
            } else {
                // First press shows a toast and starts a two-second window; a press at 1.5 s
                // exits, while a press at 2.5 s starts a new window.
                if (!isExit) {
                    isExit = true;
                    ToastUtil.showMsg(getApplicationContext(), getResources().getString(R.string.tips_exit));
                    mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
                } else {
                    exit();
                }
            }

            // Consumes the back key in every handled case, so the system never closes the activity
            // on its own.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ModoUtil.googleDestroy();
        if (mHandler != null) {
            // Clears pending delayed logins, exit resets and loading messages so none reach a
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (bitMapUtil != null) {
            // Releases the bitmap from the last image share, if one was started.
            bitMapUtil.recycleBitmap();
        }

        GMSDK.onDestroy();
    }

}
