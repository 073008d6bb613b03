/*
 * Stores the logged-in user as the raw JSON string under one "user" key in Prefs and reads single
 * fields back out of it. saveUser, getUser, getUserUrl and delete all share that key, so delete or
 * Prefs.clear makes every read return "". Also checks phone number format.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 登录用户：登录返回的用户对象以 JSON 字符串存在 Prefs 里
 */
public class AppUtil {
    private static final String KEY_USER = "user";
    /**
     * Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For example
     * "13812345678" matches and "12812345678" does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 登录成功后保存用户对象
     */
    public static void saveUser(Context context, String userJson) {
        Prefs.with(context).write(KEY_USER, userJson);
    }

    /**
     * 当前用户的 JSON，未登录返回空字符串
     */
    public static String getUser(Context context) {
        return Prefs.with(context).read(KEY_USER);
    }

    /**
     * 读取用户的某个字段（user_id、user_type、phone_number…），未登录或没有该字段返回空字符串
     */
    public static String getUserUrl(Context context, String key) {
        String user = getUser(context);
        // Prefs.read returns "" for an absent key, so this catches the logged-out state before any
        // parsing.
        if (user.isEmpty()) {
            return "";
        }
        try {
            // A missing key gives the "" default; a stored string that is not valid JSON goes to
            // the catch and also yields "".
            return new JSONObject(user).optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isPhoneNum(String phone) {
        // null is rejected before matching, because Pattern.matcher(null) would throw.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 退出登录
     */
    public static void delete(Context context) {
        Prefs.with(context).remove(KEY_USER);
    }
}
