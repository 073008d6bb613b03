/*
 * Masks a string by keeping its first char and replacing each remaining char with '*'.
 */
package com.cn.garbemex.eflow.utils;

/**
 * 隐藏部分信息
 */
public class DataConcealUtil {

    /**
     * 只显示第一个字，其余用 * 代替，如 "张小明" 显示为 "张**"
     */
    public static String toConceal(String text) {
        if (text == null || text.length() < 2) {
            return text;
        }
        // substring(0, 1) keeps one UTF-16 char, and the loop adds one '*' per remaining char, so
        // the output has the same length as the input.
        StringBuilder builder = new StringBuilder(text.substring(0, 1));
        for (int i = 1; i < text.length(); i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
