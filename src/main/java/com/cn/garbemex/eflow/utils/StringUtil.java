/*
 * Null-safe emptiness check; a whitespace-only string such as " " counts as non-empty.
 */
package com.cn.garbemex.eflow.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或空字符串
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
