// Stand-in for the Umeng share SDK (com.umeng.socialize): the application context, the one App hands to the Umeng common SDK.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class ContextUtil {

    /** App.onCreate 把自己交给友盟（UMSLEnvelopeBuild.mContext），这里取的就是它 */
    public static Context getContext() {
        return UMSLEnvelopeBuild.mContext;
    }
}
