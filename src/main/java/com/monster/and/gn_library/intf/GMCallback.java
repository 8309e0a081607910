/*
 * Lists the outcomes reported for bind queries, binding, ad display and sharing; an implementer
 * gets one call with no data for each outcome.
 */
package com.monster.and.gn_library.intf;

/**
 * GM SDK 绑定、广告、分享结果回调
 */
public interface GMCallback {
    void queryIsBind();

    void queryNotBind();

    void queryBindFailed();

    void bindSuccess();

    void bindFailed();

    void adShowSuccess();

    void adShowClosed();

    void adShowFailed();

    void shareSuccess();

    void shareFailed();

    void shareCancel();
}
