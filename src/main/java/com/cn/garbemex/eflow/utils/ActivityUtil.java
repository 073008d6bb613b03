/*
 * Keeps a static list of activities registered through addActivity, so that finishAll can close
 * all of them at once.
 */
package com.cn.garbemex.eflow.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出程序时一起关闭
 */
public class ActivityUtil {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references, so the list starts empty for activities added afterwards.
        activities.clear();
    }
}
