package com.global.sdk.model;

/**
 * The player's platform wallet: paid coins and promotion coins.
 */
public class AccountPlatBalanceInfo {
    private String promote_coins;

    public String getPromote_coins() {
        return promote_coins;
    }
}
