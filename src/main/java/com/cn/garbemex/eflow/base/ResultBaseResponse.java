/*
 * Response envelope with no setters or constructor, so its fields can only be filled reflectively.
 */
package com.cn.garbemex.eflow.base;

/**
 * 接口返回的外层结构：status、message、data
 */
public class ResultBaseResponse<T> {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
