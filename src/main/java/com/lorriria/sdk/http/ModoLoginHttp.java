/*
 * Sends the SDK's account, device, role, config and payment requests through one lazily built
 * Retrofit service, enqueueing each call so its Callback runs asynchronously. Many endpoints come
 * in pairs. The plain method passes values as query parameters, form fields or a raw JSON body.
 * The RN method packs them into a Gson-serialized bean and, where a token is needed, sends it as a
 * token header. Shared values come from ModoUtil (clid, area, app id, token) and from the PLATFORM
 * and PK_VERSION constants. The Context matters only on the first request, when the client and
 * Retrofit are built.
 */
package com.lorriria.sdk.http;

import android.content.Context;

import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.ConfigBean;
import com.lorriria.sdk.bean.DeviceBean;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GoogleOrderInitBean;
import com.lorriria.sdk.bean.GoogleOrderModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.GooglePlayBean;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.OrderInitBean;
import com.lorriria.sdk.bean.OrderInitModel;
import com.lorriria.sdk.bean.RoleBean;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModoLoginHttp {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static ModoLoginHttp mInstance;
    /**
     * Built once and then reused, so its base URL and OkHttp client stay fixed from the first
     * request on.
     */
    private Retrofit mRetrofit;
    private ModoLoginService mModoLoginService;

    public static final String PLATFORM = "Android";
    /**
     * Sent as pkVersion, or as version in the config calls, on many requests; orderInit and
     * orderInitRN send the caller's pkVersion instead.
     */
    private static final String PK_VERSION = "1.1.2";

    private ModoLoginHttp() {
    }

    /**
     * Creates the instance on first use and returns that same object afterwards, so every caller
     * shares the cached Retrofit and service.
     */
    public static ModoLoginHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ModoLoginHttp();
        }
        return mInstance;
    }

    /**
     * ModoUtil.getBaseUrl() and BaseHttp's client are read only on this first build; a base URL
     * set later has no effect on the cached instance.
     */
    private Retrofit getRetrofit(Context context) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ModoUtil.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient(context))
                    .build();
        }
        return mRetrofit;
    }

    /**
     * Retrofit generates the service proxy once; every public method goes through here, so
     * whichever request comes first triggers the build.
     */
    private ModoLoginService getService(Context context) {
        if (mModoLoginService == null) {
            mModoLoginService = getRetrofit(context).create(ModoLoginService.class);
        }
        return mModoLoginService;
    }

    public void sendSms(Context context, String phone, Callback<ModoBaseJson> callback) {
        getService(context).sendSms(PLATFORM, PK_VERSION, phone, ModoUtil.getAppid()).enqueue(callback);
    }

    public void loginByPhone(Context context, String phone, String code, String appId, String state, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        try {
            // The state is percent-encoded as UTF-8 here, e.g. "a b&c" becomes "a+b%26c", and
            // Retrofit encodes the @Query value again when it builds the URL. If encoding threw,
            // the raw state would be sent.
            state = URLEncoder.encode(state, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getService(context).loginByPhone(PLATFORM, PK_VERSION, phone, code, appId, state, ModoUtil.getClid()).enqueue(callback);
    }

    public void registerByAccount(Context context, String username, String password, String appId, String deviceId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // The password goes out as Base64 of its default-charset bytes in a form field, not in the
        // query; a null password throws NullPointerException here.
        String passwordBase64 = new BASE64Encoder().encode(password.getBytes());
        getService(context).registerByAccount(PLATFORM, PK_VERSION, username, passwordBase64, appId, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    public void loginByAccount(Context context, String username, String password, String appId, String deviceId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String passwordBase64 = new BASE64Encoder().encode(password.getBytes());
        getService(context).loginByAccount(PLATFORM, PK_VERSION, username, passwordBase64, appId, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    public void anonymous(Context context, String appId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // The device id is looked up here rather than passed in, unlike in the account login and
        // register calls.
        String deviceId = ModoMainActivity.getDeviceId(context);
        getService(context).anonymous(PLATFORM, PK_VERSION, appId, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    public void queryConfig(Context context, String appId, Callback<ModoConfigBean> callback) {
        // The area comes from ModoUtil.getmArea() as an Integer; Retrofit leaves a null query
        // value out of the URL.
        getService(context).queryConfig(PLATFORM, appId, PK_VERSION, ModoUtil.getmArea(), ModoUtil.getClid()).enqueue(callback);
    }

    public void queryConfigRN(Context context, String appId, Callback<ModoConfigBean> callback) {
        // Sends the same values as queryConfig, but as a JSON body to the user config path.
        ConfigBean body = new ConfigBean();
        body.setAppId(appId);
        body.setArea(ModoUtil.getmArea());
        body.setPlatform(PLATFORM);
        body.setClid(ModoUtil.getClid());
        body.setVersion(PK_VERSION);
        getService(context).queryConfigRN(body).enqueue(callback);
    }

    public void auth(Context context, String token, String cardName, String cardNum, Callback<ModoBaseJson> callback) {
        // cardNum is sent under the query name cardNo.
        getService(context).auth(PLATFORM, PK_VERSION, token, cardName, cardNum).enqueue(callback);
    }

    public void wxLogin(Context context, String appId, String gender, String headUrl, String nickname, String openid, String unionid, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService(context).wxLogin(PLATFORM, PK_VERSION, appId, gender, headUrl, nickname, openid, unionid, ModoUtil.getClid()).enqueue(callback);
    }

    public void fbLogin(Context context, String appId, String nickName, String accessToken, String id, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // The caller's id becomes userId in the JSON object. If put throws JSONException, the
        // fields added up to that point are still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", id);
            jsonObject.put("appId", appId);
            jsonObject.put("clid", ModoUtil.getClid());
            jsonObject.put("nickName", nickName);
            jsonObject.put("platform", PLATFORM);
            jsonObject.put("pkVersion", PK_VERSION);
            jsonObject.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // OkHttp 3's create(MediaType, String) encodes the string with the charset named in the
        // media type, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        getService(context).fbLogin(body).enqueue(callback);
    }

    public void googleLogin(Context context, String appId, String id, String nickname, String mail, String headImg, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService(context).googleLogin(appId, PLATFORM, PK_VERSION, id, nickname, mail, headImg, ModoUtil.getClid()).enqueue(callback);
    }

    public void postDevice(Context context, String appId, String token, int clid, String deviceId, String deviceToken, Callback<ModoBaseJson> callback) {
        // Unlike most calls, clid comes from the caller rather than from ModoUtil, and the token
        // travels as a query parameter.
        getService(context).postDevice(appId, PLATFORM, PK_VERSION, token, clid, deviceId, deviceToken).enqueue(callback);
    }

    public void postDeviceRN(Context context, String appId, String token, int clid, String deviceId, String deviceToken, Callback<ModoBaseJson> callback) {
        // The token is not part of DeviceBean; it goes in the token header instead.
        DeviceBean body = new DeviceBean(appId, PLATFORM, PK_VERSION, clid, deviceId, deviceToken);
        getService(context).postDeviceRN(body, token).enqueue(callback);
    }

    public void addRole(Context context, String appId, String roleId, int clid, String roleTime, String token, Callback<ModoBaseJson> callback) {
        getService(context).addRole(appId, roleId, PK_VERSION, clid, roleTime, token, PLATFORM).enqueue(callback);
    }

    public void addRoleRN(Context context, String appId, String roleId, int clid, String roleTime, String token, Callback<ModoBaseJson> callback) {
        RoleBean body = new RoleBean(appId, roleId, PK_VERSION, clid, roleTime, PLATFORM);
        getService(context).addRoleRN(body, token).enqueue(callback);
    }

    public void deviceActive(Context context, String appId, int clid, String deviceId, Callback<ModoBaseJson> callback) {
        getService(context).deviceActive(appId, PLATFORM, PK_VERSION, clid, deviceId).enqueue(callback);
    }

    public void deviceActiveRN(Context context, String appId, int clid, String deviceId, Callback<ModoBaseJson> callback) {
        // No device token is passed here, and the header uses ModoUtil's current token rather than
        // a parameter.
        getService(context).deviceActiveRN(new DeviceBean(appId, PLATFORM, PK_VERSION, clid, deviceId, null), ModoUtil.getToken()).enqueue(callback);
    }

    public void googleInit(Context context, String appId, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        getService(context).googleInit(appId, PLATFORM).enqueue(callback);
    }

    public void googleInitRN(Context context, String appId, Callback<ModoBaseJson<GoogleInitModel>> callback) {
        // Builds the same ConfigBean values as queryConfigRN; only the endpoint differs.
        ConfigBean body = new ConfigBean();
        body.setAppId(appId);
        body.setArea(ModoUtil.getmArea());
        body.setPlatform(PLATFORM);
        body.setClid(ModoUtil.getClid());
        body.setVersion(PK_VERSION);
        getService(context).googleInitRN(body).enqueue(callback);
    }

    public void googlePay(Context context, String orderUuid, String signature, String json, Callback<GooglePayModel> callback) {

        // json is passed unchanged as the body, so it must already be the JSON the server expects;
        // orderUuid and signature travel as query parameters.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        getService(context).googlePaySuccess(orderUuid, signature, body).enqueue(callback);
    }

    public void googlePayRN(Context context, String orderUuid, String signature, String json, Callback<GooglePayModel> callback) {
        // The same three values plus PK_VERSION go into GooglePlayBean, and the token comes from
        // ModoUtil rather than from the caller.
        getService(context).googlePaySuccessRN(new GooglePlayBean(json, signature, orderUuid, PK_VERSION), ModoUtil.getToken()).enqueue(callback);
    }

    public void paySuccess(Context context, String json, Callback<GooglePayModel> callback) {
        // Only the raw json body is sent, with no order id, signature, version or token alongside
        // it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        getService(context).paySuccess(body).enqueue(callback);
    }

    /**
     * Every value, including pkVersion and platform, is forwarded from the caller; the PLATFORM
     * and PK_VERSION constants are not used here.
     */
    public void orderInit(Context context, String appid,
                          String openid,
                          String cpOrderId,
                          String orderAmount,
                          String currency,
                          Long timestamp,
                          String notifyUrl,
                          String orderName,
                          String signature,
                          String token,
                          String pkVersion,
                          int area,
                          String platform,
                          Long clid,
                          String imei,
                          String androidId,
                          String gpsAdid,
                          String ip,
                          String osVersion,
                          String deviceType, Callback<OrderInitModel> callback) {
        getService(context).orderInit(appid,
                openid,
                cpOrderId,
                orderAmount,
                currency,
                timestamp,
                notifyUrl,
                orderName,
                signature,
                token,
                pkVersion,
                area,
                platform,
                clid,
                imei,
                androidId,
                gpsAdid,
                ip,
                osVersion,
                deviceType).enqueue(callback);
    }

    public void orderInitRN(Context context, String appid,
                            String openid,
                            String cpOrderId,
                            String orderAmount,
                            String currency,
                            Long timestamp,
                            String notifyUrl,
                            String orderName,
                            String signature,
                            String token,
                            String pkVersion,
                            int area,
                            String platform,
                            Long clid,
                            String imei,
                            String androidId,
                            String gpsAdid,
                            String ip,
                            String osVersion,
                            String deviceType, Callback<OrderInitModel> callback) {
        // Carries the same values as orderInit, except that the token moves out of the bean and
        // into the token header.
        getService(context).orderInitRN(new OrderInitBean(appid,
                openid,
                cpOrderId,
                orderAmount,
                currency,
                timestamp,
                notifyUrl,
                orderName,
                signature,
                pkVersion,
                area,
                platform,
                clid,
                imei,
                androidId,
                gpsAdid,
                ip,
                osVersion,
                deviceType), token).enqueue(callback);
    }

    public void googleOrderInit(Context context, String appId, String token, String ucOrderId, Callback<GoogleOrderModel> callback) {
        // The token is a query parameter here; googleOrderInitRN sends it as a header and adds
        // PK_VERSION to the body.
        getService(context).googleOrderInit(appId, token, ucOrderId).enqueue(callback);
    }

    public void googleOrderInitRN(Context context, String appId, String token, String ucOrderId, Callback<GoogleOrderModel> callback) {
        getService(context).googleOrderInitRN(new GoogleOrderInitBean(ucOrderId, PK_VERSION), token).enqueue(callback);
    }

    public void tokenCheck(Context context, String token, Callback<TokenCheckModel> callback) {
        // Sends the token as a query parameter; tokenCheckRN sends it as a header to a different
        // path.
        getService(context).tokenCheck(token).enqueue(callback);
    }

    public void tokenCheckRN(Context context, String token, Callback<TokenCheckModel> callback) {
        getService(context).tokenCheckRN(token).enqueue(callback);
    }

    public void queryFbBind(Context context, Callback<ModoBaseJson> callback) {
        // Both appId and token come from ModoUtil, not from the caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", ModoUtil.getAppid());
            jsonObject.put("token", ModoUtil.getToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        getService(context).queryFbBind(body).enqueue(callback);
    }

    public void queryFbBindRN(Context context, Callback<ModoBaseJson> callback) {
        // Only the token header is sent, with no body.
        getService(context).queryFbBindRN(ModoUtil.getToken()).enqueue(callback);
    }
}
