package com.global.sdk.util;

/**
 * Login state the SDK screens share: how the current login started and whether a bind is pending.
 */
public class EventUtils {
    private static final EventUtils INSTANCE = new EventUtils();
    private int gm_login_statue;
    private boolean bind;

    public static EventUtils getIntance() {
        return INSTANCE;
    }

    public void setGm_login_statue(int gm_login_statue) {
        this.gm_login_statue = gm_login_statue;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
