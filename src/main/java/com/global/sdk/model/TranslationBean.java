package com.global.sdk.model;

/**
 * A translated text and the caller's extra data.
 */
public class TranslationBean {
    private String target_text;
    private String extra;

    public String getTarget_text() {
        return target_text;
    }

    public String getExtra() {
        return extra;
    }
}
