package com.global.sdk.model;

/**
 * The player's platform wallet: paid coins and promotion coins.
 */
public class AccountPlatBalanceInfo {
    private String coins;
    private String promote_coins;

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getPromote_coins() {
        return promote_coins;
    }

    public void setPromote_coins(String promote_coins) {
        this.promote_coins = promote_coins;
    }
}
