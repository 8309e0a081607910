/*
 * Plain data holder that pairs a game user with that user's role and an int flag, isH5; its
 * getters and setters do no checks, so the objects stay null and the flag stays 0 until set.
 */
package com.lorriria.sdk.bean;

public class ConversationBean {
    private GameUserBean gameUser;

    private GameUserRoleBean gameUserRole;

    private int isH5;

    public GameUserBean getGameUser() {
        return gameUser;
    }

    public void setGameUser(GameUserBean gameUser) {
        this.gameUser = gameUser;
    }

    public GameUserRoleBean getGameUserRole() {
        return gameUserRole;
    }

    public void setGameUserRole(GameUserRoleBean gameUserRole) {
        this.gameUserRole = gameUserRole;
    }

    public int getIsH5() {
        return isH5;
    }

    public void setIsH5(int isH5) {
        this.isH5 = isH5;
    }
}
