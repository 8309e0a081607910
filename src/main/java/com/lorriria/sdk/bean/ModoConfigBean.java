/*
 * Holds the SDK's configuration: policy and agreement links, language, feature switches, a support
 * link, an anti-addiction key with its tip list, an app-entry switch and update details. Every
 * yes/no switch is kept as a String rather than a boolean, so callers compare text values. Some
 * fields have only a getter and no setter in this class, and two getters are named differently
 * from the fields they return.
 */
package com.lorriria.sdk.bean;

import java.util.List;

public class ModoConfigBean {

    //隐私政策url
    private String privacyPolicyUrl;
    //用户协议url
    private String userAgreementUrl;
    //语言
    private String language;
    //是否需要实名认证
    private String isNeedNameAuth;
    //是否允许充值
    private String isAllowPay;
    //是否显示客服按钮
    private String isShowCustomer;
    //是否显示切换账号
    private String isShowUser;
    //登录方式
    private String loginType;
    //客服的url
    private String customerUrl;
    //防沉迷key
    private String tipsKey;
    //防沉迷列表
    private List<AntiAddictionBean> tips;
    //是否显示app入口
    private String isShowApp;

    //是否强制更新
    private String isForceUpdate;
    //APK的url
    private String apkUrl;
    //版本号
    private String versionNum;
    //版本信息
    private String versionInfo;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    /**
     * The forced-update flag is a String like the other switches, so reading it means a text
     * comparison, not a boolean test.
     */
    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * This and the getters down to getCustomerUrl have no matching setter here, so once the object
     * exists these values cannot be changed through its methods.
     */
    public String getIsNeedNameAuth() {
        return isNeedNameAuth;
    }

    public String getIsAllowPay() {
        return isAllowPay;
    }

    public String getIsShowCustomer() {
        return isShowCustomer;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    /**
     * Returns tipsKey, the anti-addiction key. No field named isAntiAddiction exists.
     */
    public String getIsAntiAddiction() {
        return tipsKey;
    }

    /**
     * Returns the tips list, which setTips fills. It hands back the stored reference itself, so
     * changes made through it show up in this bean.
     */
    public List<AntiAddictionBean> getAntiList() {
        return tips;
    }

    public void setTips(List<AntiAddictionBean> tips) {
        this.tips = tips;
    }

    public String getIsShowUser() {
        return isShowUser;
    }

    public void setIsShowUser(String isShowUser) {
        this.isShowUser = isShowUser;
    }

    @Override
    public String toString() {
        // Prints only the switches, the login type, the support link, the key and the tips. The
        // policy and agreement links, language, app-entry flag and update fields are left out, so
        // they never appear in this text.
        return "ModoConfigBean{" +
                "isNeedNameAuth='" + isNeedNameAuth + '\'' +
                ", isAllowPay='" + isAllowPay + '\'' +
                ", isShowCustomer='" + isShowCustomer + '\'' +
                ", loginType='" + loginType + '\'' +
                ", customerUrl='" + customerUrl + '\'' +
                ", isShowUser='" + isShowUser + '\'' +
                ", tipsKey='" + tipsKey + '\'' +
                ", tips=" + tips +
                '}';
    }

    public String getIsShowApp() {
        return isShowApp;
    }

    public void setIsShowApp(String isShowApp) {
        this.isShowApp = isShowApp;
    }
}
