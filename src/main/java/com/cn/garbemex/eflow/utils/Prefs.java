/*
 * Thin wrapper over one private SharedPreferences file named "eflow". Each with() call builds a
 * new wrapper, but the platform returns the same preferences object for the same name, so all
 * wrappers see the same data and listeners. Writes use apply, which updates memory at once and
 * saves to disk in the background.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储，整个应用共用一个 SharedPreferences 文件
 */
public class Prefs {
    private static final String NAME = "eflow";
    private SharedPreferences preferences;

    private Prefs(Context context) {
        // The application context is used so the wrapper does not keep an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /**
     * 没有保存过的键返回空字符串
     */
    public String read(String key) {
        return preferences.getString(key, "");
    }

    public void write(String key, String value) {
        // apply returns nothing, so a failed disk write is not reported; reads in this process see
        // the new value immediately.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * 值有变化时通知 listener；SharedPreferences 只弱引用它，调用方要自己持有
     */
    public void listen(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unlisten(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 清空全部数据（包括登录用户）
     */
    public void clear() {
        // Removes every key, including "user", so AppUtil.getUser returns "" afterwards.
        preferences.edit().clear().apply();
    }
}
