/*
 * Returns a fresh default Gson on each call, so JSON keys must match field names exactly.
 */
package com.cn.garbemex.eflow.gson.factory;

import com.google.gson.Gson;

/**
 * 统一创建 Gson
 */
public class GsonFactory {

    public static Gson create() {
        return new Gson();
    }
}
