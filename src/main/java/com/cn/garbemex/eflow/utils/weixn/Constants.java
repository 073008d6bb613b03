/*
 * Holds the WeChat app ID that AppRegister and MyWXPay register with the SDK.
 */
package com.cn.garbemex.eflow.utils.weixn;

public class Constants {
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "<WECHAT_APP_ID>";
}
