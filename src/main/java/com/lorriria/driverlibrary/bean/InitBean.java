/*
 * Nested static classes mirror the nested JSON objects, so a JSON mapper can fill the whole tree.
 * Only a few members have getters; the rest are public fields that callers read directly.
 */
package com.lorriria.driverlibrary.bean;

import java.util.List;

/**
 * 初始化接口返回：{"url":..., "data":{gameId, agreementUrl, androidBtnBack, loadMode, nativeConfig, zipConfig, param}}
 */
public class InitBean {
    public String url;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String gameId;
        public String agreementUrl;
        public boolean androidBtnBack;
        public String loadMode;
        public NativeConfigBean nativeConfig;
        public ZipConfig zipConfig;
        public String param;

        public String getAgreementUrl() {
            return agreementUrl;
        }
    }

    /**
     * zip-mode settings: a list of CDN hosts and the resource pack address. Both are private,
     * exposed only through getters, and null when absent.
     */
    public static class ZipConfig {
        private List<String> cdnList;
        private String packZipUrl;

        public List<String> getCdnList() {
            return cdnList;
        }

        public String getPackZipUrl() {
            return packZipUrl;
        }
    }
}
