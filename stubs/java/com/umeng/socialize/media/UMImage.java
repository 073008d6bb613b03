// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share; with no share app here it goes nowhere.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
