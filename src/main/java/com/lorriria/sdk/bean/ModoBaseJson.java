package com.lorriria.sdk.bean;

import com.galtevex.kr.gp.bean.BaseJson;

/**
 * Modo 接口的通用返回：与 BaseJson 同一结构（data, msg, status，status 为 1 即成功）。
 */
public class ModoBaseJson<T> extends BaseJson<T> {
}
