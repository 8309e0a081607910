/*
 * Declares the Retrofit endpoints used by the SDK's HTTP helper; each one is a POST whose response
 * is read either as a ModoBaseJson wrapper or as a dedicated model. The older endpoints take their
 * values as @Query parameters, and a few take form fields or a ready-made RequestBody. The
 * RN-suffixed ones send a Gson-serialized bean, a token header, or both. Paths that start with a
 * slash replace any path in the base URL, so they resolve from the host root.
 */
package com.lorriria.sdk.http;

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

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ModoLoginService {

    /**
     * Every parameter is a query parameter, so this POST carries no body.
     */
    @POST("/common/smscode/send")
    Call<ModoBaseJson> sendSms(@Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("phone") String phone, @Query("appId") String appId);

    /**
     * clid is a primitive int, so it is always sent; state arrives already percent-encoded by
     * ModoLoginHttp.
     */
    @POST("/user/login/phone")
    Call<ModoBaseJson<ModoUserinfo>> loginByPhone(@Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("phone") String phone, @Query("code") String code, @Query("appId") String appId, @Query("state") String state, @Query("clid") int clid);

    @FormUrlEncoded
    @POST("/user/register/username/limitByDevice")
    Call<ModoBaseJson<ModoUserinfo>> registerByAccount(@Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("username") String username, @Field("password") String password, @Query("appId") String appId, @Query("clid") int clid, @Query("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("/user/login/username/limitByDevice")
    Call<ModoBaseJson<ModoUserinfo>> loginByAccount(@Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("username") String username, @Field("password") String password, @Query("appId") String appId, @Query("clid") int clid, @Query("deviceId") String deviceId);

    @POST("/user/register/anonymous")
    Call<ModoBaseJson<ModoUserinfo>> anonymous(@Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("appId") String appId, @Query("clid") int clid, @Query("deviceId") String deviceId);

    /**
     * area is a boxed Integer, so a null area is dropped from the query instead of causing an
     * error.
     */
    @POST("/game/config/query")
    Call<ModoConfigBean> queryConfig(@Query("platform") String platform, @Query("appId") String appId, @Query("version") String version, @Query("area") Integer area, @Query("clid") int clid);

    /**
     * Gson turns ConfigBean into the JSON body; the path differs from queryConfig's.
     */
    @Headers("Content-Type:application/json")
    @POST("/user/config/query")
    Call<ModoConfigBean> queryConfigRN(@Body ConfigBean body);

    /**
     * The token and card details are all sent as query parameters.
     */
    @POST("/user/name/auth")
    Call<ModoBaseJson> auth(@Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("token") String token, @Query("cardName") String cardName, @Query("cardNo") String cardNo);

    @POST("/user/login/wechat")
    Call<ModoBaseJson<ModoUserinfo>> wxLogin(@Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("appId") String appId, @Query("gender") String gender, @Query("headUrl") String headUrl, @Query("nickname") String nickname, @Query("openid") String openid, @Query("unionId") String unionId, @Query("clid") int clid);

    /**
     * The body is a prebuilt RequestBody, so Retrofit sends it as is, without running the Gson
     * converter.
     */
    @POST("/user/login/facebook")
    Call<ModoBaseJson<ModoUserinfo>> fbLogin(@Body RequestBody body);

    /**
     * This path has no leading slash, so unlike the others it is resolved relative to the base
     * URL's path.
     */
    @POST("user/login/google")
    Call<ModoBaseJson<ModoUserinfo>> googleLogin(@Query("appId") String appId, @Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("id") String id, @Query("nickName") String nickName, @Query("email") String email, @Query("headImg") String headImg, @Query("clid") int clid);

    /**
     * The token travels as a query parameter here, whereas postDeviceRN sends it as a header.
     */
    @POST("/device/add")
    Call<ModoBaseJson> postDevice(@Query("appId") String appId, @Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("token") String token, @Query("clid") int clid, @Query("deviceId") String deviceId, @Query("deviceToken") String deviceToken);

    /**
     * Retrofit leaves out the token header when its value is null.
     */
    @Headers("Content-Type:application/json")
    @POST("/user/device/add")
    Call<ModoBaseJson> postDeviceRN(@Body DeviceBean body, @Header("token") String token);

    @POST("/role/add")
    Call<ModoBaseJson> addRole(@Query("appId") String appId, @Query("roleId") String roleId, @Query("pkVersion") String pkVersion, @Query("clid") int clid, @Query("roleTime") String roleTime, @Query("token") String token, @Query("platform") String platform);

    @Headers("Content-Type:application/json")
    @POST("/user/report/role")
    Call<ModoBaseJson> addRoleRN(@Body RoleBean body, @Header("token") String token);

    @POST("/device/active")
    Call<ModoBaseJson> deviceActive(@Query("appId") String appId, @Query("platform") String platform, @Query("pkVersion") String pkVersion, @Query("clid") int clid, @Query("deviceId") String deviceId);

    @Headers("Content-Type:application/json")
    @POST("/user/device/active")
    Call<ModoBaseJson> deviceActiveRN(@Body DeviceBean body, @Header("token") String token);

    /**
     * Only appId and platform are sent; the response carries a GoogleInitModel.
     */
    @POST("/game/config/rsa/obtain")
    Call<ModoBaseJson<GoogleInitModel>> googleInit(@Query("appId") String appId, @Query("platform") String platform);

    @Headers("Content-Type:application/json")
    @POST("/user/config/rsa/obtain")
    Call<ModoBaseJson<GoogleInitModel>> googleInitRN(@Body ConfigBean body);

    /**
     * The JSON string travels as the raw body, while the order id and signature go in the query,
     * the signature under the name mSignature.
     */
    @POST("/order/success/google")
    Call<GooglePayModel> googlePaySuccess(@Query("orderUuid") String orderUuid, @Query("mSignature") String mSignature, @Body RequestBody body);

    @Headers("Content-Type:application/json")
    @POST("/pay/order/success/google")
    Call<GooglePayModel> googlePaySuccessRN(@Body GooglePlayBean body, @Header("token") String token);

    /**
     * Takes only a raw body; nothing else is sent with it.
     */
    @POST("/order/success/google/v2")
    Call<GooglePayModel> paySuccess(@Body RequestBody body);

    /**
     * Takes twenty query parameters. Any null value among them is left out of the URL, except
     * area, which is a primitive int and so is always sent.
     */
    @POST("/order/init")
    Call<OrderInitModel> orderInit(@Query("appid") String appid,
                                   @Query("openid") String openid,
                                   @Query("cpOrderId") String cpOrderId,
                                   @Query("orderAmount") String orderAmount,
                                   @Query("currency") String currency,
                                   @Query("timestamp") Long timestamp,
                                   @Query("notifyUrl") String notifyUrl,
                                   @Query("orderName") String orderName,
                                   @Query("signature") String signature,
                                   @Query("token") String token,
                                   @Query("pkVersion") String pkVersion,
                                   @Query("area") int area,
                                   @Query("platform") String platform,
                                   @Query("clid") Long clid,
                                   @Query("imei") String imei,
                                   @Query("androidId") String androidId,
                                   @Query("gpsAdid") String gpsAdid,
                                   @Query("ip") String ip,
                                   @Query("osVersion") String osVersion,
                                   @Query("deviceType") String deviceType);

    /**
     * Sends the same order data as orderInit, but as a bean, with the token moved into a header.
     */
    @Headers("Content-Type:application/json")
    @POST("/pay/order/init")
    Call<OrderInitModel> orderInitRN(@Body OrderInitBean body, @Header("token") String token);

    @POST("/pay/google")
    Call<GoogleOrderModel> googleOrderInit(@Query("appId") String appId, @Query("token") String token, @Query("ucOrderId") String ucOrderId);

    /**
     * Unlike googleOrderInit, no appId is sent; the bean and the header replace the query
     * parameters.
     */
    @POST("/pay/order/init/google")
    Call<GoogleOrderModel> googleOrderInitRN(@Body GoogleOrderInitBean body, @Header("token") String token);

    /**
     * The token is a query parameter here and a header in tokenCheckRN.
     */
    @POST("/user/token/verify")
    Call<TokenCheckModel> tokenCheck(@Query("token") String token);

    @POST("/account/token/verify")
    Call<TokenCheckModel> tokenCheckRN(@Header("token") String token);

    @POST("/user/facebook/is/bind")
    Call<ModoBaseJson> queryFbBind(@Body RequestBody body);

    /**
     * No body parameter is declared, so the token header is the request's only input.
     */
    @Headers("Content-Type:application/json")
    @POST("/user/bind/query")
    Call<ModoBaseJson> queryFbBindRN(@Header("token") String token);

}
