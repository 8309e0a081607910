package com.monster.and.gn_library.bean;

/**
 * playVideo 的数据，原样转成 JSON 交给 ADSDK.doShowAD
 */
public class GMShowAdBean {
    private String placementId;
}
