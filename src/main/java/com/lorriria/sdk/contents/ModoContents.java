/*
 * Shared constants for the SDK: the HTTP status the client treats as a successful API reply,
 * integer codes for window, toast, login and auth events, English message texts, name-auth states
 * 0 and 1, short tags that mark which platform a login came from, an anonymous-user marker, and
 * two base API addresses. The event codes sit in the 100001 to 100009 range, so they stay apart
 * from the small EventBus codes.
 */
package com.lorriria.sdk.contents;

public class ModoContents {
    //接口返回成功码
    public static final int NET_SUCCESS_CODE = 200;

    //关闭窗口
    public static final int CLOSE_WINDOW = 100001;
    //显示消息（吐司）
    public static final int SHOW_MSG = 100002;
    //登录成功
    public static final int LOGIN_SUCCESS = 100003;
    //游戏：认证授权成功
    public static final int AUTH_SUCCESS = 100004;
    //游戏：认证授权失败
    public static final int AUTH_FAIL = 100005;
    //游戏：登录失败
    public static final int LOGIN_FAIL = 100006;
    //微信登录成功广播
    public static final int WX_LOGIN_SUCCESS = 100009;


    /**
     * These English strings are fixed texts, so changing a message means changing it here.
     */
    public static final String GOOGLE_PAY_FAIL = "Backstage consume failed, please contact customer service";//谷歌支付失败，后台消耗失败
    public static final String NET_ERROR = "Server error, please contact customer servic";
    public static final String PERMISSION_ALERT = "Unauthorized,please go and set the right to open the suspension window";
    public static final String FACEBOOK_MESSENGER = "Please Install Facebook or Messenger";
    public static final String GOOGLE_MSG = "Please install Google Play or any browse";
    public static final String VIDEO_LOADING = "Video loading, please try again later";

    //未绑定
    public static final String BIND_ACCOUNT_NOT_YET = "Unbound Third Party Platform";
    //账号不匹配
    public static final String BIND_ACCOUNT_MATCH = "Account mismatch";
    //账号已被占用
    public static final String BIND_ACCOUNT_INVALID = "Account ID has been occupied";

    public static final String MODO_LOGIN_FAIL = "ERROR Incorrect username or password";

    //未实名认证
    public static final int NAME_AUTH_NONE = 0;
    //已实名认证
    public static final int NAME_AUTH_HAS = 1;

    //FB登录返回的标示
    public static final String LOGIN_TYPE_FB = "fb";
    //Google登录返回的标示
    public static final String LOGIN_TYPE_GG = "gg";
    //Modo登录返回的标示
    public static final String LOGIN_TYPE_MODO = "modo";
    //WX登录返回的标示
    public static final String LOGIN_TYPE_WX = "wx";

    //匿名玩家
    public static final String ANONYMOUS_USER = "anonymous_user";

    /**
     * Both base addresses end in a slash, so a relative API path added to either one forms a full
     * request address without adding another separator.
     */
    public static final String BASE_URL = "https://api.example/";

    public static final String TEST_BASE_URL = "https://test.example/";

}
