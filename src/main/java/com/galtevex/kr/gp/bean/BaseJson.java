/*
 * Generic response envelope holding a payload, a message and a status code. Only status 1 counts
 * as success.
 */
package com.galtevex.kr.gp.bean;

import java.io.Serializable;

public class BaseJson<T> implements Serializable {

    private T data;
    private String msg;
    private Integer status;

    public T getData() {
        return this.data;
    }

    /**
     * Returns the status field under another name, so it may be null.
     */
    public Integer getCode() {
        return this.status;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isSuccess() {
        // The comparison is written this way so a null status gives false rather than failing on
        // unboxing.
        return Integer.valueOf(1).equals(status);
    }
}
