// Stand-in for the Umeng share SDK (com.umeng.socialize): the share platforms this app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    QQ,
    WEIXIN
}
