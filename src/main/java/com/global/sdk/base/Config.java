/*
 * Process-wide singleton holding SDK state shared between calls. GMSDK.initMainActivity fills the
 * fast-login flag, image and forum URLs and login types from the server's init answer. Other SDK
 * code stores and replaces the last login type, the current order, the pay info and the product
 * list. Until set, fields hold empty strings, an empty list or null beans, so readers see those
 * defaults before init.
 */
package com.global.sdk.base;

import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PListBean;
import com.global.sdk.model.PayinfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK state: what the server's init answer configures, the last login type and the order being
 * paid.
 */
public class Config {
    private static final Config INSTANCE = new Config();

    private boolean onlyFastLogin;
    /**
     * Written only through its setter; this class has no getter for it.
     */
    private boolean thirdNeedLogin;
    private String game_image_url = "";
    private String forum_url = "";
    /**
     * Starts as an empty list, so readers before init see no types rather than null.
     */
    private List<String> login_types = new ArrayList<>();
    private LoginTypeBean mLoginTypeBean;
    private OrderInfoBean orderInfo;
    private PayinfoBean mPayInfo;
    private PListBean mPListBean;

    public static Config getInstance() {
        return INSTANCE;
    }

    public boolean isOnlyFastLogin() {
        return onlyFastLogin;
    }

    public void setOnlyFastLogin(boolean onlyFastLogin) {
        this.onlyFastLogin = onlyFastLogin;
    }

    public void setThirdNeedLogin(boolean thirdNeedLogin) {
        this.thirdNeedLogin = thirdNeedLogin;
    }

    public String getGame_image_url() {
        return game_image_url;
    }

    public void setGame_image_url(String game_image_url) {
        this.game_image_url = game_image_url;
    }

    public String getForum_url() {
        return forum_url;
    }

    public void setForum_url(String forum_url) {
        this.forum_url = forum_url;
    }

    /** Login type codes the server offers, in its order ("login", "fastlogin", "google", ...). */
    public List<String> getLogin_types() {
        // Returns the live list, so a caller that changes it changes Config's state.
        return login_types;
    }

    public void setLogin_types(List<String> login_types) {
        // Stores the given list itself, not a copy, so later changes to that list show here.
        this.login_types = login_types;
    }

    public LoginTypeBean getmLoginTypeBean() {
        return mLoginTypeBean;
    }

    /**
     * Null until a login-type answer is stored; readers must expect null before that.
     */
    public void setmLoginTypeBean(LoginTypeBean mLoginTypeBean) {
        this.mLoginTypeBean = mLoginTypeBean;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public PayinfoBean getmPayInfo() {
        return mPayInfo;
    }

    public void setmPayInfo(PayinfoBean mPayInfo) {
        this.mPayInfo = mPayInfo;
    }

    public PListBean getmPListBean() {
        return mPListBean;
    }

    public void setmPListBean(PListBean mPListBean) {
        this.mPListBean = mPListBean;
    }

    /** The server's record of this device's last login type. */
    public static class LoginTypeBean {
        private String last_login_type;

        public String getLast_login_type() {
            return last_login_type;
        }
    }
}
