/*
 * Reports the outcome as one of two calls without data, so a failure carries no reason.
 */
package com.monster.and.gn_library.intf;

/**
 * 预注册查询结果
 */
public interface GMRegisterationCallback {
    void success();

    void failed();
}
