/*
 * Fetches the startup settings for this package. queryInitUrl appends the optional segments to a
 * fixed base URL, sends the request through BaseHttp.okhttpRequest and logs the URL. getVersionNum
 * turns a dotted version into one numeric string by padding the second and third parts to three
 * digits.
 */
package com.galtevex.kr.gp.http;

import com.lorriria.driverlibrary.util.LogUtil;

/**
 * 获取初始化参数
 */
public class InitHttp {

    /**
     * lastTimeGameIdPath and languagePath are the "/lastTimeGameId/<id>" and "/userLanguage/<lang>"
     * segments (or "").
     */
    public static void queryInitUrl(String sysLanguage, String deviceId, String lastTimeGameIdPath, String languagePath, BaseHttp.RequestCallback requestCallback) {
        getVersionNum();
        // Empty segments leave the base URL as it is. For example, "/lastTimeGameId/7" plus ""
        // appends just the first segment.
        String url = "https://gm-api.publisher.example/pack/init/packageName/com.galtevex.kr.gp" + lastTimeGameIdPath + languagePath;
        BaseHttp.okhttpRequest(url, requestCallback);
        LogUtil.i("queryInitUrl", url);
    }

    public static String getVersionNum() {
        String versionName = "1.1.1";
        // The dot is escaped because split takes a regular expression. The version needs at least
        // three parts, or the index reads below fail.
        String[] versionInfo = versionName.split("\\.");
        String versionhundredCode = versionInfo[0];
        String tenCode = getVersionCode(versionInfo[1]);
        String bitCode = getVersionCode(versionInfo[2]);
        // For "1.1.1" this gives "1" + "001" + "001", which is "1001001".
        String versionCode = versionhundredCode + tenCode + bitCode;
        return versionCode;
    }

    /**
     * Pads to three digits: "5" becomes "005" and "42" becomes "042". Longer values, such as
     * "1234", pass through unchanged, and an empty string stays empty.
     */
    private static String getVersionCode(String code) {
        String newTen;
        int length = code.length();
        switch (length) {
            case 1:
                newTen = "00" + code;
                break;
            case 2:
                newTen = "0" + code;
                break;
            default:
                newTen = code;
                break;
        }
        return newTen;
    }
}
