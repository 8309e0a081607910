package com.lorriria.sdk.util;

public class CommonUtils {
    /**
     * 账号只能由字母和数字组成
     */
    public static boolean checkAccount(String account) {
        return account != null && account.matches("[A-Za-z0-9]+");
    }
}
