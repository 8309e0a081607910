/*
 * Acts as a static facade for a game SDK, using static fields as shared state. init stores the
 * appid, area and context, then asks ModoInitPresenter for a remote config whose flags and URLs
 * land in static fields read by the getters. One login path checks a cached user's token through
 * ModoLoginHttp or falls back to ModoMainActivity, and modoPay and showWindow build query-string
 * URLs for web-view activities. A second path forwards login, pay, bind, share, ad and
 * registration calls to GMSDK, whose results arrive through the single handler installed by
 * initGMSDK and go to the callbacks stored in static fields. init must run before any method that
 * uses mModoInitPresenter or mContext, and initGMSDK must run before GMSDK results can reach a
 * callback.
 */
package com.lorriria.sdk.contents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.model.TranslationBean;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.ToastHelper;
import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoPayWebView;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.callback.PayCallback;
import com.lorriria.sdk.callback.QueryBindCallback;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.presenter.ModoInitPresenter;
import com.lorriria.sdk.util.CommonUtil;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.ToastUtil;
import com.lorriria.sdk.widget.WindowUtil;
import com.monster.and.gn_library.bean.GMLoginBean;
import com.monster.and.gn_library.bean.GMShare;
import com.monster.and.gn_library.bean.GMShowAdBean;
import com.monster.and.gn_library.bean.GMTagEventBean;
import com.monster.and.gn_library.intf.GMCallback;
import com.monster.and.gn_library.intf.GMLoginCallback;
import com.monster.and.gn_library.intf.GMPayCallback;
import com.monster.and.gn_library.intf.GMRegisterationCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModoUtil {

    /**
     * Tag for log lines written through Log and LogUtil in this class.
     */
    private static final String TAG = ModoUtil.class.getSimpleName();


    public static final int WINDOW_PERMISSION_RESULT_CODE = 0x15;

    /**
     * SPUtil key under which login reads the cached user as JSON, parsed into ModoUserinfo with
     * fastjson.
     */
    public static final String LOCAL_USER = "local_user";
    /**
     * Only init sets this. googleInitData, paySuccess, googlePaySuccess, googleOrderInit and the
     * token check in login pass this context to ModoLoginHttp rather than their own argument, so
     * init must have run first.
     */
    private static Context mContext;
    /**
     * Area given to init, sent as the area parameter in the pay and user-center URLs.
     */
    private static Integer mArea;

    /**
     * Session token, null until setToken runs, for example after a successful token check in
     * login. It is sent with addRole and in the pay and user-center URLs.
     */
    private static String token;
    private static String mAppid;
    /**
     * Channel id. It stays 1 unless setClid changes it and is sent with addRole, postDeviceActive
     * and both web-view URLs.
     */
    private static int clid = 1;

    private static WindowUtil windowUtil;
    private static ModoInitPresenter mModoInitPresenter;
    /**
     * The boolean flags below start false and are filled only by init's success callback, where
     * each "1" maps to true and any other value, null included, maps to false.
     */
    private static boolean mIsShowApp;
    private static boolean mIsShowCustomer;
    private static String customerUrl = "https://customer.sdk.example/customer/to/page";
    private static boolean mIsNeedNameAuth;
    private static boolean isInitSuccess;
    private static boolean mIsShowUser;
    /**
     * Raw JSON array text from the config, parsed on each call to getLoginType.
     */
    private static String loginType;

    private static String apkUrl;
    private static String versionInfo;
    private static String versionNum;
    private static boolean isForceUpdate;
    private static boolean isAllowPay;
    /**
     * True when the config language is non-empty and not "cn". For example "en" gives true, while
     * "cn", null or "" give false.
     */
    private static boolean isJumpToGoogleStore;
    /**
     * Chooses between the two base URLs in getBaseUrl; false until setIsDebug(true).
     */
    private static boolean isDebug = false;
    public static ModoMainActivity.ModoLoginCallback modoLoginCallback;
    private static String userInitAgreementUrl;
    private static String privacyPolicyUrl;
    private static String userAgreementUrl;
    /**
     * Gates showAntiAddiction; set from the config's isAntiAddiction field.
     */
    public static boolean isAntiAddiction = false;
    public static List<AntiAddictionBean> antiList;
    /**
     * This field and the public key below are filled only when googleInitData gets a successful
     * response with data; otherwise they keep their previous values.
     */
    private static List<String> mSkuList;
    private static String base64EncodedPublicKey;
    /**
     * Driven by the GMSDK handler: message 100 sets it true and 101 sets it false. login(Context,
     * GMLoginCallback) and initGMSDK branch on it.
     */
    public static boolean initsucc = false;


    /**
     * Appended as-is to the end of the user-center URL with no separator, so any parameters it
     * holds need their own leading "&".
     */
    private static String mGameInfo = "";

    /**
     * showWindow compares this with "cht" and also sends it raw as the sdkLanguage parameter.
     */
    private static String sdkLanguage;

    public static String getmGameInfo() {
        return mGameInfo;
    }

    public static void setmGameInfo(String mGameInfo) {
        ModoUtil.mGameInfo = mGameInfo;
    }

    public static String getSdkLanguage() {
        return sdkLanguage;
    }

    public static void setSdkLanguage(String sdkLanguage) {
        ModoUtil.sdkLanguage = sdkLanguage;
    }

    public static String getApkUrl() {
        return apkUrl;
    }

    public static String getVersionInfo() {
        return versionInfo;

    }

    public static boolean isJumpToGoogleStore() {
        return isJumpToGoogleStore;
    }

    public static String getVersionNum() {
        return versionNum;
    }

    public static boolean isIsForceUpdate() {
        return isForceUpdate;
    }

    public static String getUserInitAgreementUrl() {
        return userInitAgreementUrl;
    }

    public static void setUserInitAgreementUrl(String userInitAgreementUrl) {
        ModoUtil.userInitAgreementUrl = userInitAgreementUrl;
    }


    public static String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public static void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        ModoUtil.privacyPolicyUrl = privacyPolicyUrl;
    }


    public static String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public static void setUserAgreementUrl(String userAgreementUrl) {
        ModoUtil.userAgreementUrl = userAgreementUrl;
    }

    /**
     * Reads from the private "config" preferences file and returns "" when no token was saved.
     */
    public static String getDevice_token(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("device_token", "");

    }

    public static void setDevice_token(Context context, String deviceToken) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("device_token", deviceToken);
        // apply() writes to disk in the background, but the value can be read back at once in the
        // same process.
        editor.apply();
    }

    /**
     * 申请调用
     * @param context 上下文，传递参数
     * @param appid 申请的appid，传递参数
     * @param area 申请的area,传递参数
     * @param callback 回调，不需要回调可以直接传null
     */
    public static void init(Context context, String appid ,Integer area, final ModoInitCallback callback) {

        // The same version string 1.1.2 is hard-coded into the URLs built by modoPay and
        // showWindow.
        LogUtil.i(TAG,"版本号：1.1.2");

        // These are stored before the request starts so that later calls can use them even while
        // the config is still loading.
        mContext  = context;
        mAppid= appid;
        mArea = area;
        // The config arrives asynchronously. Until success runs, every getter backed by the config
        // returns its default, and failed only clears isInitSuccess, leaving earlier values in
        // place.
        mModoInitPresenter = new ModoInitPresenter(mContext, new ModoInitPresenter.ModoConfigCallback() {
            @Override
            public void success(ModoConfigBean bean) {
                isInitSuccess = true;
                mIsShowApp = "1".equals(bean.getIsShowApp());
                mIsShowCustomer = "1".equals(bean.getIsShowCustomer());
                mIsNeedNameAuth = "1".equals(bean.getIsNeedNameAuth());
                mIsShowUser = "1".equals(bean.getIsShowUser());
                loginType = bean.getLoginType();
                apkUrl = bean.getApkUrl();
                versionInfo = bean.getVersionInfo();
                versionNum = bean.getVersionNum();
                isForceUpdate = "1".equals(bean.getIsForceUpdate());
                isJumpToGoogleStore = !TextUtils.isEmpty(bean.getLanguage()) && !"cn".equals(bean.getLanguage());
                isAntiAddiction = "1".equals(bean.getIsAntiAddiction());
                antiList = bean.getAntiList();
                privacyPolicyUrl = bean.getPrivacyPolicyUrl();
                userAgreementUrl = bean.getUserAgreementUrl();
                if (callback != null) {
                    callback.success("modo SDK init success");
                }
            }

            @Override
            public void failed(String msg) {
                isInitSuccess = false;
                if (callback != null) {
                    callback.failed("modo SDK init failed:" + msg);
                }
            }
        });
        // Starts the request for this appid. The result reaches the callback above, which then
        // reports to the caller's callback if one was given.
        mModoInitPresenter.queryConfig(appid);

    }

    /**
     * google支付初始化
     */
    public static void googleInitData(Context context) {
        // Success with data only stores the SKU list and public key. A null body, a non-success
        // result or a network failure changes nothing and reports nothing.
        ModoLoginHttp.getInstance().googleInit(mContext, mAppid, new Callback<ModoBaseJson<GoogleInitModel>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<GoogleInitModel>> call, Response<ModoBaseJson<GoogleInitModel>> response) {
                if (response.body() != null) {
                    ModoBaseJson<GoogleInitModel> data = response.body();
                    if (data.isSuccess()) {
                        GoogleInitModel model = data.getData();
                        if (model != null) {
                            mSkuList = model.getItemList();
                            base64EncodedPublicKey = model.getPublicKey();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson<GoogleInitModel>> call, Throwable t) {

            }
        });
    }


    /**
     * 游戏方主动消耗订单回调
     *
     */
    public static void paySuccess(Context ctx, String orderUuid, String signature,
                                  String orderInfo) {
        // Builds the verification body with the keys orderInfo, mSignature and orderUuid. If put
        // throws, the partly filled object is still sent.
        JSONObject jo = new JSONObject();
        //支付信息回传服务器进行验证
        try {
            jo.put("orderInfo",orderInfo);
            jo.put("mSignature",signature);
            jo.put("orderUuid",orderUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status 0 counts as accepted and is only logged. Any other status shows the server's msg
        // as a toast. A null body or a network failure does nothing.
        ModoLoginHttp.getInstance().paySuccess(mContext, jo.toString(), new Callback<GooglePayModel>() {
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 0) {
                        try {
                            // orderInfo must be JSON with a productId key. Otherwise the exception
                            // is printed, and the success log below still runs.
                            JSONObject object = new JSONObject(orderInfo);
                            String productId = object.getString("productId");
                            Log.i("consumeSuccess", orderUuid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("后台返回支付状态", "后台返回支付成功");
                    } else {
                        ToastUtil.showMsg(ctx, String.valueOf(response.body().getMsg()));
                        Log.i("failOrderId", orderUuid);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {

            }
        });

    }


    /**
     * 游戏方主动消耗订单回调
     *
     */
    public static void googlePaySuccess(Context ctx, String orderUuid, String signature,
                                  String orderInfo,GooglePayCallback googlePayCallback) {
        //支付信息回传服务器进行验证并且回调到游戏
        ModoLoginHttp.getInstance().googlePay(mContext, orderUuid, signature, orderInfo, new Callback<GooglePayModel>() {
            // Status 0 leads to success(currency, orderAmount) from the response data. Because
            // orderInfo is parsed first, an orderInfo that is not JSON or has no productId makes
            // the JSONException skip success().
            @Override
            public void onResponse(Call<GooglePayModel> call, Response<GooglePayModel> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 0) {
                        try {
                            JSONObject object = new JSONObject(orderInfo);
                            String productId = object.getString("productId");
                            googlePayCallback.success(response.body().getData().getCurrency(),response.body().getData().getOrderAmount());
                            Log.i("consumeSuccess", orderUuid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("后台返回支付状态", "后台返回支付成功");
                    } else {
                        // failed() runs before the toast. A null body calls neither success()
                        // nor failed(); a network failure calls failed().
                        googlePayCallback.failed(String.valueOf(response.body().getMsg()));
                        ToastUtil.showMsg(ctx, String.valueOf(response.body().getMsg()));
                        Log.i("failOrderId", orderUuid);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePayModel> call, Throwable t) {
                googlePayCallback.failed(String.valueOf(t.getMessage()));
            }
        });

    }



    /**
     * Needs init to have created mModoInitPresenter, and sends the current token, which is null
     * before any setToken.
     */
    public static void addRole(String roleId, String roleTime) {
        mModoInitPresenter.addRole(getAppid(), roleId, roleTime, getClid(), getToken());
    }

    /**
     * Also needs init to have run, because it goes through mModoInitPresenter.
     */
    public static void postDeviceActive(String deviceId) {
        mModoInitPresenter.deviceActive(getAppid(), getClid(), deviceId);
    }


    /**
     * 上下文传递参数
     * isAgree：是否插入注册协议，true有注册协议，false为没有
     */
    public static void login(Context context , boolean isAgree,  final ModoMainActivity.ModoLoginCallback callback) {
        // Chooses between reusing the cached session and opening the login UI. An isSwitchAccount
        // value of "1" forces the UI.
        String localUser = SPUtil.getInstance(context).getString(LOCAL_USER);
        String switchState = SPUtil.getInstance(context).getString("isSwitchAccount");
        ModoUserinfo modoUserinfo = JSON.parseObject(localUser, ModoUserinfo.class);
        // For example, a cached user with isSwitchAccount "0" goes to the token check, while an
        // empty cache or a pending switch opens ModoMainActivity. The switch flag is reset to "0"
        // first, so the forced UI happens only once.
        if (TextUtils.isEmpty(localUser) || switchState.equals("1") ) {
            SPUtil.getInstance(context).putString("isSwitchAccount", "0");
            ModoMainActivity.login(context,isAgree,context.getResources().getString(R.string.modo_no_login), callback);
        }else{
            // The server decides whether the cached token is still valid. Status 10 shows the
            // message and opens the login UI, and a network failure also opens the login UI.
            ModoLoginHttp.getInstance().tokenCheck(mContext, modoUserinfo.getToken(), new Callback<TokenCheckModel>() {
                @Override
                public void onResponse(Call<TokenCheckModel> call, Response<TokenCheckModel> response) {
                    if (response.body() != null) {
                        TokenCheckModel model = response.body();
                        int result = model.getStatus();
                        // The cached token becomes the session token, with or without a callback.
                        if (result == 0) {
                            setToken(modoUserinfo.getToken());
                            if (callback != null) {
                                callback.success(modoUserinfo);
                            }
                        }
                        else if (result == 10) {

                            ToastUtil.showMsg(context, model.getMsg());
                            ModoMainActivity.login(context,isAgree,  context.getResources().getString(R.string.modo_no_login), callback);
                        }

                    }
                }
                @Override
                public void onFailure(Call<TokenCheckModel> call, Throwable t) {
                    ModoMainActivity.login(context,isAgree,  context.getResources().getString(R.string.modo_no_login), callback);
                }
            });
        }
    }

    /**
     * Stores the callback for the GMSDK handler, whose message 110 calls success. Before GMSDK has
     * reported initialisation, it calls initMainActivity instead of doLogin and casts context to
     * Activity, so context must be an Activity.
     */
    public static void login(Context context , GMLoginCallback callback) {
        String localUser = SPUtil.getInstance(context).getString(LOCAL_USER);
        String switchState = SPUtil.getInstance(context).getString("isSwitchAccount");
        ModoUserinfo modoUserinfo = JSON.parseObject(localUser, ModoUserinfo.class);
        gmLoginCallback = callback;
        if (initsucc){
            Log.d("TAG", "点击了登录");
            GMSDK.doLogin();
        }else {
            GMSDK.initMainActivity((Activity) context);
        }

    }


    public static String getAppid() {
        return mAppid;
    }

    /**
     * 显示客服
     */
    public static void showConversation(Context context, String userInfo) {
        // userInfo is appended after "?data=" without URL encoding.
        if (!TextUtils.isEmpty(customerUrl)) {
            ModoConversationWebviewActivity.open(context, customerUrl + "?data=" + userInfo);
        }

    }

    public static void rateNow(Context context) {
        ScoreActivity.open(context);
    }

    public static boolean isShowCustomer() {
        return mIsShowCustomer;
    }


    /**
     *
     * @param: cpOrderId 游戏方订单号
     * @param: openid 账号对应唯一id
     * @param: appid 分配的appid
     * @param: orderName 商品名称
     * @param: orderAmount 支付金额
     * @param: notifyUrl 回调地址
     * @param: signature 签字
     * @param: timestamp 时间戳
     * @param: productId 回调游戏方的参数
     * @param: extra(游戏参数)带过来的参数
     *
     */
    public static void modoPay(Context context, String cpOrderId, String openid,
                               String appid, String orderName, String orderAmount,
                               String notifyUrl, String signature, String timestamp,
                               String productId, String extra, PayCallback callback) {
        // Parameters are joined by plain concatenation with no URL encoding. extra is appended
        // last and unchanged, so it must bring its own "&". For example, extra "&role=5" makes the
        // URL end in "&lang=<lang>&role=5".
        String params = "cpOrderId=" + cpOrderId + "&openid=" + openid + "&appid=" + appid
                + "&orderName=" + orderName + "&orderAmount=" + orderAmount
                + "&notifyUrl=" + notifyUrl + "&signature=" + signature
                + "&timestamp=" + timestamp + "&productId=" + productId + "&token="
                + getToken() + "&clid=" + getClid()+"&pkVersion=1.1.2" +
                "&platform=Android&area=" + getmArea()+ "&lang=" + CommonUtil.getSysLanguage(context) + extra ;
        // The host comes from getBaseUrl, so setIsDebug must be called before this to reach the
        // debug host.
        ModoPayWebView.open(context, getBaseUrl() + "pay/init?" + params, callback);
    }

    /**
     * Sends the order details to the server. Both callbacks ignore the outcome, so the caller gets
     * no result.
     */
    public static void googleOrderInit( String orderUuid, String productId, String extra) {
        ModoLoginHttp.getInstance().googleOrderInit(mContext, orderUuid, productId, extra, new Callback<GoogleOrderModel>() {
            @Override
            public void onResponse(Call<GoogleOrderModel> call, Response<GoogleOrderModel> response) {
                if (response.body() == null) {
                    return;
                }
            }

            @Override
            public void onFailure(Call<GoogleOrderModel> call, Throwable t) {
                return;
            }
        });
    }



    public static void googleDestroy() {
    }

    /**
     * Set by login(Context, GMLoginCallback) and read by the GMSDK handler. Each new login call
     * replaces the previous callback.
     */
    private static GMLoginCallback gmLoginCallback;

    /**
     * Set by pay and read by the GMSDK handler on messages 200 and 201. A later pay call replaces
     * the earlier callback.
     */
    private static GMPayCallback gmPayCallback;

    /**
     * Turns the JSON object into a flat string map for GMSDK.doPay. Each value is read with
     * getString, so numbers become text, for example {"amount":6,"id":"a"} gives
     * {"amount":"6","id":"a"}.
     */
    public  static void pay(JSONObject object, GMPayCallback gmPayCallback){
        ModoUtil.gmPayCallback = gmPayCallback;
        Map<String,String> httpDatas = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()){
            String key = keys.next();
            String stringData ="";
            try {
                // A key whose value can't be read as a string keeps the "" set above instead of
                // being dropped.
                stringData = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpDatas.put(key,stringData);
        }
        GMSDK.doPay(httpDatas);
    }

    /**
     * 统一注册方式
     */
    private static GMRegisterationCallback gmRegisterationCallback;

    /**
     * The outcome arrives later as message 901 or 902 in the GMSDK handler, which calls this
     * stored callback if it is non-null.
     */
    public static void onRegisterCheckState(GMRegisterationCallback gmRegisterationCallback){
        GMSDK.checkRegistrationType();
        Log.d(TAG, "onRegisterCheckState: 预注册");
        ModoUtil.gmRegisterationCallback = gmRegisterationCallback;

    }


    /**
     *
     * 帐号绑定
     */
    //绑定查询接口
    public static void queryAccountBind(){
        // The result comes back through initGMSDK's handler as message 601, 602 or 603 and goes to
        // that method's GMCallback.
        GMSDK.doQueryBind();
    }

    //打开绑定一键绑定
    public static void  bindAccount(){
        // The bind result comes back as message 701 or 702 and goes to initGMSDK's GMCallback.
        GMSDK.showBind();
    }

    public static  void sendRegistrationGift(String roleId,String zsNumber,String serverNumber){
        GMSDK.sendRegistrationGift(roleId,zsNumber,serverNumber);
    }


    /**
     * The bean is serialised with Gson, and ADSDK receives the JSON text. Results come back as
     * messages 511 to 513.
     */
    public static void showAD(GMShowAdBean gmShowAdBean){

        String jsonString = new Gson().toJson(gmShowAdBean);
        Log.d(TAG, "showAD: "+jsonString);
        ADSDK.getInstance().doShowAD(jsonString);

    }

    /**
     * Only the event name is forwarded; the bean's other data is not sent.
     */
    public static void tagEvent(GMTagEventBean gmTagEventBean){
        GMSDK.doEventInfo(gmTagEventBean.getEventName());
    }
    /**
     * Maps the GMShare getters to fixed JSON keys. Results come back as messages 501 to 503.
     */
    public static void share(GMShare gmShare){
        JSONObject jo = new JSONObject();
        try {
            jo.put("shareID", gmShare.getShareID());
            jo.put("shareName", gmShare.getSharename());
            jo.put("uName", gmShare.getShare_uname());
            jo.put("server", gmShare.getShare_server());
            jo.put("code", gmShare.getShare_code());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GMSDK.doShare(jo.toString());

    }



    public static void openScore(){
        GMSDK.showAccessDialog();
    }
    public static  void queryInventoryAsync(){}
    public static  void  consumeAsync(final String msg, final String payload){}
    public static String getGoogleClientId(){
        return "";
    }
    /**
     * A null body reports nothing. A success flag reports bound, and any other body or a network
     * failure reports not bound.
     */
    public   static  void queryBind(Context context, QueryBindCallback callback) {
        ModoLoginHttp.getInstance().queryFbBind(context, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                if (response.body() == null) {
                    return;
                }
                ModoBaseJson data = response.body();
                boolean success = data.isSuccess();
                if (success) {
                    if (callback != null) {
                        callback.isBind(true);
                    }
                }
                else {
                    if (callback != null) {
                        callback.isBind(false);
                    }
                }
            }
            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (callback != null) {
                    callback.isBind(false);
                }
            }
        });
    }

    /**
     * Counts as bound only when the response data's string form contains the fixed uppercase
     * marker. A missing data value, or data without the marker, reports not bound.
     */
    public static void queryBindRN(Context context, QueryBindCallback callback) {
        ModoLoginHttp.getInstance().queryFbBindRN(context, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                if (response.body() == null) {
                    return;
                }
                ModoBaseJson data = response.body();
                if(data.getData()!=null &&data.getData().toString().contains("FACEBOOK")){
                    if (callback != null) {
                        callback.isBind(true);
                    }
                }
                else {
                    if (callback != null) {
                        callback.isBind(false);
                    }
                }
            }
            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (callback != null) {
                    callback.isBind(false);
                }
            }
        });
    }

    /**
     * lang is "zh_TW" only when the SDK language is "cht" and empty otherwise, while sdkLanguage
     * is still sent raw. The game info is appended last with no separator.
     */
    public static void showWindow(Context context, OpenCenterCallback callback) {
        String lang = "";
        if (TextUtils.equals(getSdkLanguage(),"cht")){
            lang = "zh_TW";
        }

        String centerUrl = getBaseUrl() + "usercenter/to/page?" +
                "appid=" + getAppid() + "&token=" + getToken()
                + "&platform=Android&clid="+ getClid() +"&lang="
                + lang+"&version=1.1.2&area="+getmArea()+ "&sdkLanguage=" + getSdkLanguage() + getmGameInfo() ;
        ModoUserCenterWebviewActivity.open(context, centerUrl ,callback);
    }

    public static boolean ismIsShowUser() {
        return mIsShowUser;
    }

    public static boolean getIsShowApp() {
        return mIsShowApp;
    }

    public static boolean getIsNeedNameAuth() {
        return mIsNeedNameAuth;
    }

    public static boolean isIsInitSuccess() {
        return isInitSuccess;
    }

    /**
     * Null until setToken is called, so URLs built before login contain "token=null".
     */
    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ModoUtil.token = token;
    }

    public static int getClid() {
        return clid;
    }

    public static void setClid(int clid) {
        ModoUtil.clid = clid;
    }

    public static Integer getmArea() {
        return mArea;
    }

    /**
     * Parses the config's JSON array text, for example "[1,3]" gives {1,3}. An empty or missing
     * value returns null, and text that is not an int array makes Gson throw.
     */
    public static int[] getLoginType() {
        String type = ModoUtil.loginType;
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        int [] loginTypes = new Gson().fromJson(type, int[].class);
        LogUtil.i("TAG","sd");
        return loginTypes;
    }

    public static void setIsDebug(boolean isDebug) {
        ModoUtil.isDebug = isDebug;
    }

    public static void setSwitchCallback(ModoMainActivity.ModoLoginCallback callback) {
        ModoUtil.modoLoginCallback = callback;
    }

    public static ModoMainActivity.ModoLoginCallback getSwitchCallback() {
        return modoLoginCallback;
    }

    /**
     * Read each time a URL is built, so a change through setIsDebug affects only URLs built
     * afterwards.
     */
    public static String getBaseUrl() {
        if (isDebug) {
            return "https://debug.sdk.example/";

        } else {
            return "https://api.sdk.example/";
        }
    }

    /**
     * Opens nothing unless the remote config turned anti-addiction on; loginOrPay is passed
     * through unchanged.
     */
    public static void showAntiAddiction(Context context,int loginOrPay){
        if(isAntiAddiction){
            ModoAntiAddictionActivity.open(context,loginOrPay);
        }
    }

    /**
     * google支付回调
     */
    public interface GooglePayCallback {
        /**
         * Called from googlePaySuccess with the currency and order amount from the server's
         * response data.
         */
        void success(String currency, double amount);

        void failed(String msg);

    }


    public static void onActivityResult( int requestCode,  int resultCode,  Intent data) {
    }


// 用于游戏正常初始化后给游戏回调
    public interface ModoInitCallback {

        /**
         * Receives the fixed text "modo SDK init success". failed below receives "modo SDK init
         * failed:" followed by the presenter's message.
         */
        void success(String msg);

        void failed(String msg);

    }

    /**
     * The handler is installed only while initsucc is false. After message 100 arrives, later
     * calls do nothing, so the first gmCallback registered after that point stays in use.
     * gmCallback must be non-null, because the bind, share, query and ad cases call it without a
     * check.
     */
    public static void initGMSDK(final Activity activity, final GMCallback gmCallback){
        if (!initsucc){
            GMSDK.setCallBack(new com.global.sdk.manager.GMCallback() {
                @Override
                public void onCallBack(Message msg) {
                    Log.d(TAG, "onCallBack: 怪猫回调"+msg.what);
                    // Each code leads to one action. Codes not listed, and the listed no-op codes,
                    // are ignored.
                    switch (msg.what){
                        case 100:
                            initsucc = true;
                            break;
                        case 101:
                            initsucc= false;
                            break;
                        case 110:
                            ConfigManager.getInstance().getFcmToken();
                            JSONObject object = new JSONObject();
                            try {
                                // msg.obj must be a JSONObject with a "token" key. If the key is
                                // missing, the JSONException is printed and no login callback
                                // runs.
                                object = (JSONObject) msg.obj;
                                Log.d(TAG, "onCallBack: login success");
                                GMLoginBean gmLoginBean = new GMLoginBean();
                                gmLoginBean.setToken(object.getString("token"));
                                gmLoginBean.setStatus(true);
                                if (gmLoginCallback!=null)
                                    gmLoginCallback.success(gmLoginBean);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        case 111:
                            break;
                        case 112:
                            // Login failure only shows a toast with msg.obj; the stored
                            // GMLoginCallback is not notified.
                            ToastHelper.toast(activity,"登录失败"+msg.obj);
                            break;
                        case 115:
                        case 400:
                        case 116:
                            break;
                        case 200:
                            // Unlike the gmCallback cases, the pay and registration callbacks are
                            // null-checked, because they exist only after pay or
                            // onRegisterCheckState has run.
                            if (gmPayCallback!=null)
                                gmPayCallback.success();
                            break;
                        case 201:
                            if (gmPayCallback!=null)
                                gmPayCallback.cancel();
                            break;
                        case 701:
                            gmCallback.bindSuccess();
                            break;
                        case 702:
                            gmCallback.bindFailed();
                            break;
                        case 501:
                            gmCallback.shareSuccess();
                            break;
                        case 503:
                            gmCallback.shareCancel();
                            break;
                        case 502:
                            gmCallback.shareFailed();
                            break;
                        case 601:
                            gmCallback.queryIsBind();
                            break;
                        case 602:
                            gmCallback.queryNotBind();
                            break;
                        case 603:
                            gmCallback.queryBindFailed();
                            break;
                        case 511:
                            gmCallback.adShowSuccess();
                            break;
                        case 512:
                            gmCallback.adShowFailed();
                            break;
                        case 513:
                            gmCallback.adShowClosed();
                            break;
                        case 801:
                            // msg.obj must be a TranslationBean here, or the cast throws.
                            TranslationBean translationBean = (TranslationBean) msg.obj;
                            ToastHelper.toast(activity,"翻译成功\n"+translationBean.getTarget_text()+"\n"+translationBean.getExtra());
                            break;
                        case 802:
                            ToastHelper.toast(activity,"翻译失败\n"+msg.obj);
                            break;
                        case 901:
                            if (gmRegisterationCallback!=null)
                                gmRegisterationCallback.success();
                            break;
                        case 902:
                            if (gmRegisterationCallback!=null)
                                gmRegisterationCallback.failed();

                            break;
                    }
                }
            });
            // Called on every pass through this branch, so a repeat call before initialisation
            // succeeds starts GMSDK initialisation again.
            GMSDK.initMainActivity(activity);
        }
    }

    /**
     * Flattens an object's instance fields into a name-to-string map and returns null for a null
     * input. Static and final fields are skipped. For example, a subclass with int x = 3 over a
     * parent with String name = null gives {"x":"3","name":""}.
     */
    public static Map<String,String> objectToMap(Object obj) {
        if(null == obj)
        {
            return null;
        }

        Class c = obj.getClass();
        List<Class> clazz = new ArrayList<>();

        // The do-while always adds obj's own class and then climbs until Object, which is never
        // added. A plain new Object() therefore gives an empty map.
        do {
            clazz.add(c);
            c = c.getSuperclass();
        } while(null != c && c != Object.class);

        Map<String,String> parameter = new HashMap<>();

        // Classes are visited from the subclass upward, so when a parent declares a field with the
        // same name, the parent's value overwrites the subclass's entry.
        for(int i = 0 ; i < clazz.size() ; i++)
        {
            Class cc = clazz.get(i);
            Field[] fields = cc.getDeclaredFields();

            for(Field f : fields)
            {
                int mod = f.getModifiers();

                if(Modifier.isStatic(mod) || Modifier.isFinal(mod))
                    continue;

                // Makes private fields readable; without this, f.get would throw
                // IllegalAccessException for them.
                f.setAccessible(true);

                try
                {
                    Object object = f.get(obj);
                    // Values are converted with String.valueOf. For example, 3 becomes "3",
                    // 1.5f becomes "1.5" and true becomes "true".
                    if(object instanceof Integer){
                        parameter.put(f.getName(), String.valueOf(f.get(obj)));
                    }else if(object instanceof Float){
                        parameter.put(f.getName(), String.valueOf(f.get(obj)));
                    }else{
                        // Null values become "" so that every visited field still gets a key.
                        if(f.get(obj) == null){
                            parameter.put(f.getName(), "");
                        }else {
                            parameter.put(f.getName(), String.valueOf(f.get(obj)));
                        }
                    }

                }
                catch( IllegalAccessException e)
                {
                    // A field that can't be read is left out of the map, and the loop continues
                    // with the next field.
                    e.printStackTrace();
                }
            }
        }

        return parameter;
    }

}
