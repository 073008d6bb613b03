// Stand-in for the Umeng share SDK (com.umeng.socialize): with no share app there is never a share flow
// waiting for an activity result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** 分享应用交回的结果；这里没有分享应用，也就没有等待结果的分享 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
